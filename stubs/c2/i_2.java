// Stand-in for AdMob's LoadAdError: the banner stand-in never fails to load, so none is ever made.
package c2;

public final class i_2 {
    private i_2() {
    }
}
