package ui.homescreen;

/**
 * The dashboard host as its pages see it.
 */
public interface DashboardView {

    /**
     * TRUE while a page is loading: the tabs hide and back presses are ignored.
     */
    void updateTabVisibility(Boolean loading);

    /**
     * Opens the drawer with the header for the user type, or closes it when open.
     */
    void refreshDrawerDetails();

    void onPremiumClicked();

    void onRewardOfferDeclined();
}
