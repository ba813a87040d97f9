// Stand-in for Play In-App Review's ReviewInfo: the token that launches one review flow.
package E3;

public final class a_2 {
}
