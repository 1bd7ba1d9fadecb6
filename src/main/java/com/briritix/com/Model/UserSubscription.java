/*
 * Holds one subscription package as an id, a name and a selected flag, all set by the constructor;
 * there are no setters, so an instance never changes once built.
 */
package com.briritix.com.Model;

/**
 * A subscription package, with whether it is selected.
 */
public class UserSubscription {
    private String sunscription_id;
    private String subscription_name;
    private boolean selected_subscription;

    public UserSubscription(String sunscription_id, String subscription_name, boolean selected_subscription) {
        this.sunscription_id = sunscription_id;
        this.subscription_name = subscription_name;
        this.selected_subscription = selected_subscription;
    }

    public String getSunscription_id() {
        return sunscription_id;
    }

    public String getSubscription_name() {
        return subscription_name;
    }
}
