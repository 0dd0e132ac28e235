// Stand-in for the Google Play Billing wrapper's configuration type (Play Billing is not served
// here). The app hands its product ids and licence key to the billing manager through it.
package billing;

import java.util.List;

public interface BillingConfig {
    List<String> getSubscriptionIds();

    List<String> getLifetimeIds();

    String getPublicKey();
}
