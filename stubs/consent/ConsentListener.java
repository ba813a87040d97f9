// Stand-in for UMP's OnConsentFormDismissedListener: told when the consent flow ends (error or null).
package consent;

public interface ConsentListener {
    void onConsentInfoUpdated(ConsentResult error);
}
