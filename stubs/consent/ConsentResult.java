// Stand-in for UMP's FormError: the consent stand-in never fails, so none is ever made.
package consent;

public final class ConsentResult {
    private ConsentResult() {
    }
}
