/*
 * Shows a web page inside the fragment and covers the page load with a progress dialog.
 * onCreateView inflates the layout, creates the dialog, checks connectivity (hiding the WebView
 * and showing an alert when offline), attaches WebClientClass, and then loads a fixed page
 * whatever the check found. The dialog `pd` is shared between the fragment and the inner client:
 * the client shows it when a page starts and dismisses it when the page finishes. onDestroyView
 * stops loading and dismisses it when the view goes away.
 */
package com.quarilix.lolifehackslovely.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.quarilix.lolifehackslovely.R;

import java.util.ArrayList;

public class Fragment_Newest extends Fragment{


	WebView mWebView;

	ProgressDialog pd;

	static int trickPositionSelected=0;

	TricksListAdapter trickListAdapter;
	static ArrayList<String> newestTricksArrayList;
	ListView listViewTricks;
	String content;
	static int numberOfItemsInNewest;
	LayoutInflater myInflater;
	ViewGroup myContainer;
	View rootView;
	String Error;

	String URL="http://www.blog.example/2017/02/life-hacks.html";
	Parcelable state;


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		myContainer=container;
		myInflater=inflater;


		rootView = inflater.inflate(R.layout.newest_webview, container, false);

		mWebView = (WebView) rootView.findViewById(R.id.webview);

		// The dialog must exist before loadUrl runs, because WebClientClass.onPageStarted calls
		// pd.show() on it.
		pd = new ProgressDialog(getActivity());

		pd.setTitle("Loading ..");
		pd.setMessage("Wait till the page is loaded.\n\n");

		// The check only changes the WebView's visibility and may show an alert; loadUrl below
		// still runs when offline.
		checkInternetConnectionAndShowDialog();
		// The client is attached before loadUrl so that the first page's start and finish
		// callbacks drive the dialog.
		mWebView.setWebViewClient(new WebClientClass());

		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl("http://1000lifehacks.com/");
		mWebView.getSettings().setJavaScriptEnabled(true);


		// Together with the wide viewport, overview mode zooms out so a page's full width fits on
		// screen.
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);

		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		return rootView ;

	}


	/**
	 * Counts the device as connected if mobile, Wi-Fi or WiMAX reports connected or connecting. A
	 * null NetworkInfo, for a network type the device lacks, counts as not connected.
	 */
	public void checkInternetConnectionAndShowDialog(){

		boolean isConnected;

		ConnectivityManager connManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfoMobile = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		NetworkInfo activeNetInfoWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo activeNetInfoWimax = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

		boolean isConnectedMobileData = (activeNetInfoMobile != null &&
				activeNetInfoMobile.isConnectedOrConnecting());

		boolean isConnectedWiFi = (activeNetInfoWifi != null &&
				activeNetInfoWifi.isConnectedOrConnecting());

		boolean isConnectedWiMax = (activeNetInfoWimax != null &&
				activeNetInfoWimax.isConnectedOrConnecting());

		isConnected = isConnectedMobileData || isConnectedWiFi || isConnectedWiMax;

		if (!isConnected) {

			// INVISIBLE hides the page but keeps its space in the layout.
			mWebView.setVisibility(View.INVISIBLE);

			AlertDialog dialog=new AlertDialog.Builder(getActivity()).create();

			dialog.setTitle("Not Connected");
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setMessage("Internet not Available. Please connect to Internet and try again.\n\n");

			// OK only closes the alert; it does nothing else.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {


				}
			});
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialogInterface) {

				}
			});
		}
		else
		{
			// Makes the WebView visible again when a later call finds a connection.
			mWebView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		// The page may still be loading: stop it, so that no later callback shows the dialog, and
		// close the dialog with the view.
		mWebView.stopLoading();
		pd.dismiss();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // Sets the host activity's title each time this view is created.
        getActivity().setTitle("Latest");
	}

	public class WebClientClass extends WebViewClient {


		/**
		 * Runs for every page start in this WebView, so each new page shows the dialog again.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pd.show();
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Guarded so that dismiss is called only while the dialog is showing.
			if(pd.isShowing())
			{
				pd.dismiss();
			}

		}
	}

	public class WebChromeClass extends WebChromeClient
	{


	}

}
