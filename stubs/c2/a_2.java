// Stand-in for AdMob's AdListener: b(LoadAdError) = onAdFailedToLoad, e() = onAdLoaded.
package c2;

public abstract class a_2 {
    public void b(i_2 error) {
    }

    public void e() {
    }
}
