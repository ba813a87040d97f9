// Stand-in for AdMob's NativeAd under the app's name.
package ads;

public abstract class NativeAdHolder {
    public abstract void destroy();
}
