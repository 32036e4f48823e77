/*
 * Wraps an in-app billing helper and keeps a local list of owned product IDs that every callback
 * reads or changes. The constructor validates the package name and key string, then starts helper
 * setup; a successful setup triggers an inventory query that replaces the list with the owned SKUs
 * and reports their count. Purchases are launched from the context, which must be an Activity, and
 * their results arrive only after the activity forwards them through handleActivityResult.
 * verifyPurchase posts the signed data and signature, as Base64 JSON, to a content request whose
 * handler passes the returned domains, or the failure, to the registered listener.
 */
package com.velsanex.starphotoeditor.shop.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velsanex.starphotoeditor.common.controller.NetworkHelper;
import com.velsanex.starphotoeditor.shop.iab.Base64;
import com.velsanex.starphotoeditor.shop.iab.IabHelper;
import com.velsanex.starphotoeditor.shop.iab.IabResult;
import com.velsanex.starphotoeditor.shop.iab.Inventory;
import com.velsanex.starphotoeditor.shop.iab.Purchase;
import com.velsanex.starphotoeditor.shop.iab.SkuDetails;
import com.velsanex.starphotoeditor.shop.model.list.CmsShopDomainModel;
import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.model.HttpResponseData;

import dravonia.yatoyato.stacklog.StackLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopIabManager {

	public interface OnProcessFinishedListener {
		public void onSetupCompleted(final int purchaseLength);

		public void onDomainReceiveFinished(final String productId, final String publicDomain, final String privateDomain);

		public void onDomainReceiveFailed(Exception e);

		public void onPurchaseFinished(String productId);
	}

	/**
	 * No-op default listener, so callbacks can fire without null checks before
	 * setOnProcessFinishedListener is called or if it is never called.
	 */
	private static final OnProcessFinishedListener NULL_ON_PROCESS_FINISHED_LISTENER = new OnProcessFinishedListener() {

		@Override
		public void onSetupCompleted(final int purchaseLength) {

		}

		@Override
		public void onPurchaseFinished(final String productId) {

		}

		@Override
		public void onDomainReceiveFinished(final String productId, final String publicDomain, final String privateDomain) {

		}

		@Override
		public void onDomainReceiveFailed(final Exception e) {

		}
	};

	private static final String TOKEN_SKU_SAMPLE_PURCHASED = "android.test.purchased";

	private static final String TOKEN_SKU_SAMPLE_CANCELED = "android.test.canceled";

	private static final String TOKEN_SKU_SAMPLE_REFUNDED = "android.test.refunded";

	private static final String TOKEN_SKU_SAMPLE_ITEM_UNAVAILABLE = "android.test.item_unavailable";

	private static final String TOKEN_SKU_NULL = "TOKEN_SKU_NULL";

	private static final String TAG = ShopIabManager.class.getSimpleName();

	// IABHelper
	private static final String KEY_BASE64_ENCODED_PUBLIC = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	private static final String KEY_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String KEY_INAPP_SIGNED_DATA = "INAPP_PURCHASE_DATA";

	private Context context;

	private OnProcessFinishedListener onProcessFinishedListener;

	private IabHelper helper;
	/**
	 * Holds owned SKUs once an inventory query succeeds; until then it holds only TOKEN_SKU_NULL,
	 * which isInited uses as its "not loaded yet" marker.
	 */
	private List<String> userSkuList;

	private IabHelper.OnIabSetupFinishedListener onSetupFinishedListener;
	private IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener;
	private IabHelper.OnIabPurchaseFinishedListener onPurchaseFinishedListener;
	private IabHelper.OnConsumeFinishedListener onConsumeFinishedListener;

	public ShopIabManager(final Context context) {
		super();

		this.context = context;

		// Runs before the helper is built, so an invalid key string or package name throws from
		// the constructor and no setup starts.
		checkAvailableEnvironment();

		initialize();
	}

	private void initialize() {
		initIabHelper();
	}

	private void initIabHelper() {
		userSkuList = new ArrayList<>();

		helper = new IabHelper(context, KEY_BASE64_ENCODED_PUBLIC);

		onSetupFinishedListener = new MemberOnIabSetupFinishedListener();
		queryInventoryFinishedListener = new MemberQueryInventoryFinishedListener();
		onPurchaseFinishedListener = new MemberOnIabPurchaseFinishedListener();
		onConsumeFinishedListener = new MemberOnConsumeFinishedListener();
		// Set after the member listeners so the first callback sees the no-op listener if the
		// caller has not registered one yet.
		onProcessFinishedListener = NULL_ON_PROCESS_FINISHED_LISTENER;

		// Added before setup starts so isInited stays false until the first successful inventory
		// query clears this entry.
		userSkuList.add(TOKEN_SKU_NULL);
		helper.enableDebugLogging(true);
		helper.startSetup(onSetupFinishedListener);
	}

	private void checkAvailableEnvironment() {
		// Throws a RuntimeException when the key string contains "CONSTRUCT_YOUR" or the package
		// name starts with "com.example".
		if (KEY_BASE64_ENCODED_PUBLIC.contains("CONSTRUCT_YOUR")) {
			throw new RuntimeException("Please put your app's public key in MainActivity.java.");
		} else if (context.getPackageName().startsWith("com.example")) {
			throw new RuntimeException("Please change the sample's package name!");
		}
	}

	private void queryInventory() {
		try {
			helper.queryInventoryAsync(queryInventoryFinishedListener);
		} catch (NullPointerException e) {
			dispose();
			StackLog.e(TAG, "queryInventory: context already release before query completes.");
			StackLog.e(TAG, e);
		}
	}

	private void launchPurchase(final String productId) {
		// The request code is the context's hash code; the same activity must pass its
		// onActivityResult data to handleActivityResult so the helper can match it.
		helper.launchPurchaseFlow((Activity) context, productId, context.hashCode(), onPurchaseFinishedListener);
	}

	private void consumePurchase(final Purchase purchase) {
		helper.consumeAsync(purchase, onConsumeFinishedListener);
	}

	private void verifyPurchase(final String signedDataBase64EncodedString, final String signature) {
		// Kept outside the try so the debug log below can still print it, as null, when building
		// the JSON fails.
		String jsonFormat = null;
		try {
			jsonFormat = makeJsonString("signedData", signedDataBase64EncodedString, "signature", signature);
			// The JSON is Base64-encoded from the platform default charset bytes; the handler is
			// given the productId read from the signed data, so a JSONException from either step
			// skips the request.
			NetworkHelper.getContentUrl(1, Base64.encode(jsonFormat.getBytes()), new DomainReceiveHandler(getSkuFromRawPurchaseData(signedDataBase64EncodedString)));
		} catch (final JSONException e) {
			StackLog.e(TAG, e);
		} catch (final UnsupportedEncodingException e) {
			StackLog.e(TAG, e);
		}
		StackLog.d(TAG, String.format("handleActivityResult: signedData: %s, signature: %s, jsonFormat: %s", signedDataBase64EncodedString, signature, jsonFormat));
	}

	public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		boolean ret = false;
		StackLog.d(TAG, String.format("handleActivityResult: requestCode: %d, resultCode: %d, data is null: %s", requestCode, resultCode, data == null));
		// Returns true only when the helper claims the result; the caller should run its own
		// handling when this is false.
		if (helper.handleActivityResult(requestCode, resultCode, data)) {
			StackLog.d(TAG, "onActivityResult handled by IABhelper");
			ret = true;
		}
		return ret;
	}

	public void dispose() {
		helper.dispose();
	}

	public boolean requestPurchase(final String productId) {
		boolean ret = false;
		// Before inventory loads, the list holds only the marker, so any real productId passes
		// this check and a purchase is launched.
		if (userSkuList.contains(productId) == false) {
			launchPurchase(productId);
			ret = true;
		} else {
			StackLog.v(TAG, "requestPurchase: Purchase is alreay owned.");
		}
		return ret;
	}

	public void requestToQueryInventory() {
		queryInventory();
	}

	private boolean isCorrectPayload(final Purchase info) {
		return true;
	}

	private String makeJsonString(final String... keyAndValues) throws JSONException {
		String key = null;
		JSONObject object = new JSONObject();
		// Even indexes are keys and odd indexes are values; with an odd count, the last key is
		// never written. For example, ("signedData","a","signature","b") gives
		// {"signedData":"a","signature":"b"}.
		for (int i = 0; i < keyAndValues.length; i++) {
			if (i % 2 == 0) {
				key = keyAndValues[i];
			} else {
				object.put(key, keyAndValues[i]);
			}
		}
		// Removes every backslash from the serialized JSON, so escaped characters such as \/
		// become plain /.
		return object.toString().replaceAll("\\\\", "");
	}

	private String buildLog(final String... logs) {
		StringBuilder builder = new StringBuilder();
		// Appends ", " after every entry, including the last; ("a","b") yields "a, b, ".
		for (final String log : logs) {
			builder.append(log);
			builder.append(", ");
		}
		return builder.toString();
	}

	private String buildLog(final Purchase info) {
		return buildLog("onQueryInventoryFinished: purchase.developerPayload: " + info.getDeveloperPayload(), "purchase.itemType: " + info.getItemType(),
				"purchase.orderId: " + info.getOrderId(), "purchase.originalJson: " + info.getOriginalJson(), "purchase.packageName: " + info.getPackageName(),
				"purchase.purchaseState: " + String.valueOf(info.getPurchaseState()), "purchase.purchaseTime: " + String.valueOf(info.getPurchaseTime()),
				"purchase.signature: " + info.getSignature(), "purchase.sku: " + info.getSku(), "purchase.token: " + info.getToken());
	}

	private String buildLog(final SkuDetails info) {
		return buildLog("onQueryInventoryFinished: skuDetails.description: " + info.getDescription(), "skuDetails.price: " + info.getPrice(),
				"skuDetails.sku: " + info.getSku(), "skuDetails.title: " + info.getTitle(), "skuDetails.type: " + info.getType());
	}

	private String getSkuFromRawPurchaseData(final String signedDataBase64EncodedString) throws JSONException {
		// Parses the argument as a JSON object, not as Base64, and returns an empty string when it
		// has no productId.
		JSONObject object = new JSONObject(signedDataBase64EncodedString);
		return object.optString("productId");
	}

	public boolean hasPurchase(final String productId) {
		return userSkuList.contains(productId);
	}

	public boolean isInited() {
		// False until an inventory query succeeds, because only that query's clear() removes the
		// marker.
		return !userSkuList.contains(TOKEN_SKU_NULL);
	}

	public String[] getUserProductIds() {
		// Before the first successful query, the returned array contains the marker string as its
		// single entry.
		return userSkuList.toArray(new String[userSkuList.size()]);
	}

	public void setOnProcessFinishedListener(OnProcessFinishedListener listener) {
		this.onProcessFinishedListener = listener;
	}

	private class MemberOnIabSetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
		private final String TAG = ShopIabManager.TAG + "." + MemberOnIabSetupFinishedListener.class.getSimpleName();

		@Override
		public void onIabSetupFinished(IabResult result) {
			// On failure only a warning is logged; no inventory query runs, so the marker stays
			// and onSetupCompleted is never called.
			if (result.isFailure()) {
				StackLog.w(TAG, "onIabSetupFinished: result is failure.");
			} else {
				try {
					helper.queryInventoryAsync(queryInventoryFinishedListener);
				} catch (IllegalStateException e) {
					StackLog.e(TAG, e);
					// Returns before the success log when the helper refuses to start the query.
					return;
				}
				StackLog.d(TAG, "onIabSetupFinished: result: " + result);
			}
		}

	}

	private class MemberQueryInventoryFinishedListener implements IabHelper.QueryInventoryFinishedListener {
		private final String TAG = ShopIabManager.TAG + "." + MemberQueryInventoryFinishedListener.class.getSimpleName();

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (result.isFailure()) {
				StackLog.w(TAG, "onQueryInventoryFinished: result is failure");
			} else {
				// Clearing first also drops the marker. The list is rebuilt from the owned SKUs,
				// and each one is added at most once per query.
				userSkuList.clear();
				for (String sku : inv.getSkuSetFromPurchase()) {
					if (inv.hasPurchase(sku)) {
						userSkuList.add(sku);
						StackLog.d(TAG, buildLog(inv.getPurchase(sku)));
					}
				}

				// SKU details are read only for logging and do not change the list.
				for (String sku : inv.getSkuSetFromSkuDetails()) {
					if (inv.hasDetails(sku)) {
						StackLog.d(TAG, buildLog(inv.getSkuDetails(sku)));
					}
				}
				// Reports only the number of owned SKUs; callers read IDs through
				// getUserProductIds or hasPurchase.
				onProcessFinishedListener.onSetupCompleted(userSkuList.size());
				StackLog.d(TAG, String.format("onQueryInventoryFinished: result: %s", result));
			}
		}
	}

	private class MemberOnIabPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
		private final String TAG = ShopIabManager.TAG + "." + MemberOnIabPurchaseFinishedListener.class.getSimpleName();

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			if (result.isFailure()) {
				StackLog.w(TAG, "onIabPurchaseFinished: result is failure");
			} else {
				// Added without a duplicate check; requestPurchase blocks SKUs that are already in
				// the list.
				userSkuList.add(info.getSku());
				onProcessFinishedListener.onPurchaseFinished(info.getSku());
				StackLog.d(TAG, String.format("onIabPurchaseFinished: result: %s, purcahse: %s", result, info));
			}
		}
	}

	private class MemberOnConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
		private final String TAG = ShopIabManager.TAG + "." + MemberOnConsumeFinishedListener.class.getSimpleName();

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isFailure()) {
				StackLog.w(TAG, "onConsumeFinished: result is failure");
			} else {
				// Removes one occurrence of the consumed SKU, so hasPurchase returns false for it
				// afterwards and requestPurchase will launch it again.
				userSkuList.remove(purchase.getSku());
				StackLog.d(TAG, String.format("onConsumeFinished: purchase: %s, result: %s", purchase, result));
			}
		}
	}

	private class DomainReceiveHandler extends HttpRespParseHandler {
		private final String TAG = ShopIabManager.TAG + "." + DomainReceiveHandler.class.getSimpleName();

		private String sku;

		public DomainReceiveHandler(final String skuToken) {
			// Gives the parent handler the model class; the cast in onSuccess relies on the
			// response data being a CmsShopDomainModel.
			super(CmsShopDomainModel.class);
			// The SKU is captured when the request is built, so the callback can report which
			// product the domains belong to.
			sku = skuToken;
		}

		@Override
		public void onSuccess(HttpResponseData rawData) {
			CmsShopDomainModel model = (CmsShopDomainModel) rawData;

			onProcessFinishedListener.onDomainReceiveFinished(sku, model.getPrivateContentsDomain(), model.getPublicContentsDomain());
			StackLog.d(TAG, buildLog("onSuccess: isSuccess: " + model.getResultMessage(), "privateContentsDomain: " + model.getPrivateContentsDomain(),
					"publicContentsDomain: " + model.getPublicContentsDomain()));
		}

		@Override
		public void onFailure(Exception e) {
			// Forwards the exception to the listener before logging it; the no-op listener ignores
			// it.
			onProcessFinishedListener.onDomainReceiveFailed(e);
			StackLog.e(TAG, e);
		}

	}
}
