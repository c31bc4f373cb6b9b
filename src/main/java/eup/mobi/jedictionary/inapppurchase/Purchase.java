package eup.mobi.jedictionary.inapppurchase;

/**
 * A purchase the store reports for a product (sku). Billing is unavailable in this build, so none is ever
 * reported.
 */
public class Purchase {
    private String mSku;

    public String getSku() {
        return mSku;
    }
}
