/*
 * Opens a web form for the symbol currently selected in i.iHelper and loads it in a WebView. The
 * form address from the symbol's info gets a query string with the company id, the symbol's
 * number, name and id, the drawing path and the symbol's x and y position.
 */
package se.zaltanor.evacuationplans.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.Layouts.ACSymbolLayer;
import se.zaltanor.evacuationplans.R;

public class ACSymbolFormAct extends AppCompatActivity {
    WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_symbol_form);
        setHeader();

        mWebView = (WebView) findViewById(R.id.symFrm_webView);

        loadFormData();
    }

    private void setHeader(){
        TextView txt_leftButton = (TextView) findViewById(R.id.txt_leftButton);
        txt_leftButton.setText(getString(R.string.back));
        ((TextView) findViewById(R.id.txt_symbols)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_pdfNameWithTle)).setVisibility(View.INVISIBLE);
        TextView txt_save = ((TextView) findViewById(R.id.txt_save));
        txt_save.setVisibility(View.GONE);
    }

    private void loadFormData()
    {
        // iSelectedObject must be an ACSymbolLayer here, otherwise the cast throws
        // ClassCastException.
        ACSymbolLayer pSymbolLayer = (ACSymbolLayer)i.iHelper.iSelectedObject;
        String pUrl, pUrlSuffix, pCompleteUrl;
        pUrl = pSymbolLayer.symbolInfo.formURL;
        WebSettings pWebSettings;

        // Only the symbol name, symbol id and drawing path go through Uri.encode; for example a
        // name of Fire exit becomes Fire%20exit. The other values are appended as they print, and
        // the suffix starts with a question mark, so formURL is expected to carry no query of its
        // own.
        pUrlSuffix = "?companyid="+i.iHelper.companyid+"&number="+pSymbolLayer.number+"&username=Demo&symbol="+Uri.encode(pSymbolLayer.symbolInfo.symbolName)+"&symbolId="+Uri.encode(pSymbolLayer.symbolInfo.symbolId)+"&drawingpath="+Uri.encode(i.iHelper.path)+"&x_position="+pSymbolLayer.position.x+"&y_position="+pSymbolLayer.position.y;
        pCompleteUrl = pUrl + pUrlSuffix;
        pWebSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the form page; the wide viewport with
        // overview mode fits the page to the screen width.
        pWebSettings.setJavaScriptEnabled(true);
        pWebSettings.setDomStorageEnabled(true);
        pWebSettings.setDefaultFontSize(35);
        mWebView.getSettings().setBuiltInZoomControls(true);
        pWebSettings.setLoadWithOverviewMode(true);
        pWebSettings.setUseWideViewPort(true);
        mWebView.loadUrl(pCompleteUrl);
    }

    public void EventFire(View view) {
        int id = view.getId();

        // Only the left header button is handled; it closes the form.
        if(id == R.id.txt_leftButton){
            finish();
        }
    }
}
