/*
 * Shows a web page in an AdvancedWebView, taking its address from the launching intent's URL extra
 * and an optional FROM extra. A loading layout stays visible until onPageFinished hides it. The
 * activity's lifecycle, result and back-press calls are forwarded to the web view. When FROM
 * contains "BalootData" and G.AppData holds a long enough discount percent and code, a discount
 * line is shown.
 */
package project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.delight.android.webview.AdvancedWebView;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

 public class ActivityWebView extends ActivityEnhanced implements AdvancedWebView.Listener {
     private AdvancedWebView mWebView;
     private ViewGroup layoutLoad;
     private String URL;
     private TextView txtDiscount;
     /**
      * Defaults to empty, so the contains check in onCreate works when no FROM extra arrives.
      */
     private String FROM="";

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_webview);

         Bundle bundle = this.getIntent().getExtras();// part of another activity
         // FROM is read only when URL is present. Without URL, both fields keep their defaults and
         // URL stays null.
         if ((bundle != null) && (bundle.containsKey("URL")))
         {
             URL = bundle.getString("URL");
             if((bundle != null) && (bundle.containsKey("FROM")))
             {
            	 FROM = bundle.getString("FROM");
             }
             else
            {
            	FROM = "";
            }
                               
         }

         mWebView = findViewById(R.id.webview);
         mWebView.setListener(this, this);
         mWebView.loadUrl(URL);
         
         layoutLoad = findViewById(R.id.layoutLoad);   
         layoutLoad.setVisibility(View.VISIBLE);
         
         txtDiscount=findViewById(R.id.txtDiscount);  
         txtDiscount.setVisibility(View.GONE);
         
         if (FROM.contains("BalootData"))
         {

        	 // The percent must be longer than one character and the code longer than three. For
        	 // example, "10" with "ABCD" shows the line, while "5" does not.
        	 if ((G.AppData.discountPercent !=null) && (G.AppData.discountPercent.length()>1) && (G.AppData.discountCode.length()>3))
        	 {
        		 	txtDiscount.setVisibility(View.VISIBLE);
                 	txtDiscount.setText("کد تخفیف  %" + G.AppData.discountPercent +"  :  "+ G.AppData.discountCode);
        	 }

         }
         
     }

     @Override
     protected void onResume() {  
         super.onResume();
         mWebView.onResume();
 
     }

     @Override
     protected void onPause() {
         // The web view is paused before the superclass call, while onResume resumes it after.
         mWebView.onPause();
         super.onPause();
     }

     @Override
     protected void onDestroy() {
         mWebView.onDestroy();
         super.onDestroy();
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
         super.onActivityResult(requestCode, resultCode, intent);
         mWebView.onActivityResult(requestCode, resultCode, intent);
     }

     @Override
     public void onBackPressed() {
         // AdvancedWebView returns false when it handled the press by going back in its own
         // history. The activity closes only when there is no page to go back to.
         if (!mWebView.onBackPressed()) {
             return;
         }
         super.onBackPressed();
     
     }

     @Override
     public void onPageStarted(String url, Bitmap favicon) {
     }

     @Override
     public void onPageFinished(String url) {
    	 // Hidden on each finished page load.
    	 layoutLoad.setVisibility(View.GONE);   
     
     }

     @Override
     public void onPageError(int errorCode, String description, String failingUrl) {
         
     
     }

     @Override
     public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
         
     }

     @Override
     public void onExternalPageRequest(String url) {
        
     
     }
 }
