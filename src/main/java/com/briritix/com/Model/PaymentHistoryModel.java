/*
 * Holds one payment record as seven strings fixed at construction; every field has a getter except
 * order_number.
 */
package com.briritix.com.Model;

/**
 * One payment of the user: order, amount, status, date, package, invoice link and discount.
 */
public class PaymentHistoryModel {
    private String order_number;
    private String amount;
    private String status;
    private String added_date;
    private String package_name;
    private String invoice_link;
    /**
     * Kept as text, separate from amount; neither one is converted to a number here.
     */
    private String discount_amount;

    public PaymentHistoryModel(String order_number, String amount, String status, String added_date, String package_name, String invoice_link, String discount_amount) {
        this.order_number = order_number;
        this.amount = amount;
        this.status = status;
        this.added_date = added_date;
        this.package_name = package_name;
        this.invoice_link = invoice_link;
        this.discount_amount = discount_amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getAdded_date() {
        return added_date;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getInvoice_link() {
        return invoice_link;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }
}
