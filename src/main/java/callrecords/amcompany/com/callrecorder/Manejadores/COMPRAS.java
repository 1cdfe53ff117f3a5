/*
 * Runs a purchase of a single in-app product through the Play Billing library and keeps the result
 * in preferences. RealizarCompras builds a client, connects, asks for the product details and
 * opens the purchase flow at once; completed purchases come back through its listener to
 * handlePurchase, which consumes them and, on success, saves "S" and reloads it into
 * ManejadorADS.ComproNoADS. queryPurchases builds another client to look up purchases the store
 * still lists. All state is static: each of these two calls replaces billingClient, and Comprar
 * and handlePurchase use whichever client was built last.
 */
package callrecords.amcompany.com.callrecorder.Manejadores;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class COMPRAS {

    /**
     * Shared by every method here; overwritten by each RealizarCompras or queryPurchases call, so
     * consumption goes through the most recently built client.
     */
    private static BillingClient billingClient;
    private static String ITEM_SKU_1 = "no_ads_amcompany_call_record";
    private static boolean pagoPendiente=false;
    private static String pagoPendienteSku;


    /**
     * Filled only after a successful details query in RealizarCompras; until then Comprar does
     * nothing.
     */
    private static SkuDetails skuDetails;
    private static PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Everything happens asynchronously: the purchase screen opens only after the connection
     * reports OK and the details list is non-empty. The listener hands each purchase to
     * handlePurchase only when the result is OK and the list is non-null; cancellations and other
     * codes are not acted on.
     */
    public static void RealizarCompras(Context cont, Activity acti){
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase,cont);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

                } else {

                }
            }
        };


        // Pending purchases are allowed by the client, but handlePurchase skips them until their
        // state becomes PURCHASED.
        billingClient = BillingClient.newBuilder(cont)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Log.e("PurchaseLog","ready:");

                    List<String> skuList = new ArrayList<>();
                    skuList.add(ITEM_SKU_1);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);


                    billingClient.querySkuDetailsAsync(params.build(),new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {


                            // The query asks for one product, so only the first entry is taken.
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                skuDetails =skuDetailsList.get(0);
                                if (skuDetails != null) {
                                    Log.e("PurchaseLog","Comprar:1");
                                    BillingFlowParams purchaseParams =
                                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                    // launchBillingFlow needs an Activity; its result only reports
                                    // whether the screen opened, and the purchase outcome arrives
                                    // later in onPurchasesUpdated.
                                    BillingResult result = billingClient.launchBillingFlow(acti, purchaseParams);
                                    int responseCode =result.getResponseCode();
                                    if(responseCode==BillingClient.BillingResponseCode.OK ){
                                    }
                                }

                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
Log.e("PurchaseLog","no read:");

            }
        });

    }


    /**
     * Reopens the purchase screen with the cached details and current client; has no effect unless
     * RealizarCompras has already completed a details query.
     */
    public static void Comprar(Activity acti){
        if (skuDetails != null) {
            BillingFlowParams purchaseParams =
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            BillingResult result = billingClient.launchBillingFlow(acti, purchaseParams);
            int responseCode =result.getResponseCode();
            if(responseCode==BillingClient.BillingResponseCode.OK ){
            }
        }
    }


   /**
    * Returns early for null or not yet completed purchases. Consuming the purchase means the store
    * no longer reports it as owned, so from then on the preference flag written on success is the
    * only record that no-ads was bought.
    */
   public static void handlePurchase(Purchase purchase,Context cont) {
        if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // Consume the in-app purchase
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The flag is written only when consumption succeeds; a failed consume leaves
                    // the stored status unchanged.
                    GuardarEstatusDeCompras(cont,"S");
                } else {

                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * Writes the status under "ComproNoADS" in the "ADSPOU" store, then reloads it so the
     * in-memory flag matches what was saved.
     */
    private static void GuardarEstatusDeCompras(Context cont, String estatus){

       ManejadorPreferences.GuardarMemoriaVirtual(cont,"ComproNoADS",estatus, "ADSPOU");

       CargarEstatusCompra(cont);
    }

    /**
     * A missing key reads as "N"; any value other than "S" sets the flag false.
     */
    public static void CargarEstatusCompra(Context cont) {
        if(ManejadorPreferences.ConsultarMemoriaInterna(cont,"ComproNoADS", "N","ADSPOU").equals("S")){
            ManejadorADS.ComproNoADS=true;
        }else{
            ManejadorADS.ComproNoADS=false;
        }

    }

    /**
     * Only purchases returned by the owned-purchases query are processed; this client's update
     * listener takes no action, and setup exceptions are swallowed.
     */
    public static void queryPurchases(Activity acti,Context cont){
        try {
            purchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                }
            };
            billingClient = BillingClient.newBuilder(acti)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                                new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                                         List<Purchase> list) {
                                        // Only the first returned purchase is passed on; any
                                        // others in the list are not handled.
                                        if (!list.isEmpty()) {
                                            handlePurchase(list.get(0),cont);
                                        }
                                    }
                                });

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }

            });
        }catch (Exception e){

        }


    }




}
