/*
 * Shows the project introduction page from the app_url string in a WebView. A progress dialog
 * stays up until the page finishes or fails to load. The WebViewClient keeps every link inside the
 * view and dismisses the dialog when a page finishes. On a load error it dismisses the dialog,
 * leaves the screen and shows a network alert. Any SSL error cancels the load.
 */
package com.example.pthgrr;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ezek.base.CpamiDVHeaderView;
import ezek.base.NavigationBar;
import ezek.tool.ShareTool;

public class ProjectWebActivity extends CpamiDVHeaderView {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // 設定title
    prodig = ProgressDialog.show(this, "資料讀取中", "請稍候...");
    NavigationBar nb = new NavigationBar(this);  
    nb.setLeftBarButton("主畫面");
    nb.setBarTitle("路平專案簡介");  
    nb.setNavigationBarListener(this);
    contentView.addView(nb);
    
    //取得 Server 資料時要連結的 Url
    String myURL = this.getString(R.string.app_url);    
       
    View layout;
    layout=LayoutInflater.from(this).inflate(R.layout.activity_projectwebview, null);
    contentView.addView(layout); 
    
    //設定 WebView
    WebView myBrowser;
    myBrowser=(WebView) layout.findViewById(R.id.project_browser);
    myBrowser.setVerticalScrollBarEnabled(true);
    WebSettings websettings;
    websettings = myBrowser.getSettings();
    // Caching is off, overview mode and a wide viewport fit the page to the screen width, and
    // pinch zoom and JavaScript are enabled.
    websettings.setAppCacheEnabled(false); 
    websettings.setLoadWithOverviewMode(true);
    websettings.setUseWideViewPort(true);
    websettings.setSupportZoom(true);
    websettings.setBuiltInZoomControls(true);
    websettings.setJavaScriptEnabled(true);
	
    // mWebClient is a field initializer, so it is already built when onCreate runs.
    myBrowser.setWebViewClient(mWebClient);
        
    // 載入網頁
    myBrowser.loadUrl(myURL);
  }
	
  private WebViewClient mWebClient = new WebViewClient()
  {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {            
      // Loading the link in this view and returning true keeps navigation inside the app rather
      // than handing it to another app.
      view.loadUrl(url);
      return true;
    }    
        
    @Override
    public void onPageFinished(WebView view, String url){
    	if (prodig != null) prodig.dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
      if (prodig != null) prodig.dismiss();
      // Leaves this screen first, then shows the alert using this activity as its context.
      onBackPressed();
      ShareTool.alertMessage(ProjectWebActivity.this, getString(R.string.error_parser_title), getString(R.string.error_network));
    }     
	
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {     
      // Cancelling refuses the page on any certificate error instead of proceeding.
      handler.cancel();
    }
  };
	
  private WebChromeClient mChromeClient=new WebChromeClient(){		
    @Override
    public void onProgressChanged(WebView view, int newProgress){
      if (newProgress==100)
      { prodig.dismiss();	    	
      }
    }
  };
	    
}
