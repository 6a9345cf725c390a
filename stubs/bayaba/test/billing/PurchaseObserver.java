// Stand-in for the Android Market billing classes: what the store reports to the app.
package bayaba.test.billing;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {
	/**
	 * Both arguments are dropped here; the billing sample's observer keeps them.
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
