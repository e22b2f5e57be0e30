package com.ixmeza.mobileplayer.dash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixmeza.mobileplayer.helpers.AssetUtils;
import com.ixmeza.mobileplayer.helpers.NetworkClient;

import de.sonymusic.player360.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

class BridgeWebViewClient extends WebViewClient {

    /**
     * Owning activity; this client and its callbacks drive its webView, context and loadingDialog
     * fields.
     */
    final Dashboard dashboard;

    BridgeWebViewClient(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // When the page is loaded hide the loading dialog
        dashboard.loadingDialog.dismiss();
        super.onPageFinished(view, url);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Uri uri = Uri.parse(url);

        if (url.startsWith("mailto:")) {

            //if you send from the webview an email link we do open an email activity
            Intent mailIntent = new Intent(Intent.ACTION_SEND);
            mailIntent.setType("text/plain");
            // Any mailto URL containing "support" anywhere gets the support subject and body; all
            // others get the contact texts.
            if (url.contains("support")) {
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, dashboard.getText(R.string.email_support_subject));
                mailIntent.putExtra(Intent.EXTRA_TEXT, dashboard.getText(R.string.email_support));
            } else {
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, dashboard.getText(R.string.email_contact_subject));
                mailIntent.putExtra(Intent.EXTRA_TEXT, dashboard.getText(R.string.email_contact));
            }


            // The recipient is the whole URL minus the scheme, so anything after the address, such
            // as a query, stays in it.
            String uriString = url.replace("mailto:", "");

            String[] to = {uriString};
            mailIntent.putExtra(Intent.EXTRA_EMAIL, to);

            dashboard.startActivity(mailIntent);

        } else if(url.startsWith("jstonativebridge://")) {

            // Commands are matched by substring in independent ifs, so a URL naming several
            // commands runs each of them, in this order.
            if (url.contains("getLanguage")) {
                Locale current = Locale.getDefault();
                String language;

                //only German and English are supported
                if (current.equals(Locale.GERMAN) || current.equals(Locale.GERMANY)) {
                    // Locale equality compares language and country, so de and de_DE map here,
                    // while de_AT or de_CH fall back to en_US.
                    language = "de_DE";
                }

                else {
                    language = "en_US";
                }

                dashboard.webView.loadUrl("javascript:api.callback('getLanguage','" + language + "');");
            }
            if (url.contains("getActualContent")) {
                // When online, the answer arrives later in ActualContentCallback. When offline, a
                // notice is shown and the bundled local_content.xml is sent back at once.
                if (NetworkClient.getInstance(dashboard.context).isOnline()) {
                    String requestUrl;
                    //get the intended type (live or ondemand) from the query parameter
                    String type = uri.getQueryParameter("type");
                    //check the intended type and call the corresponding URL
                    if (type.equals("live")) {
                        // Only the exact value live selects this feed; any other type value takes
                        // the ondemand one.
                        requestUrl = "http://data.content.example/app.live.xml";


                    } else {
                        requestUrl = "http://data.content.example/app.ondemand.xml";
                    }

                    NetworkClient.getInstance(dashboard.context).loadText(requestUrl, new ActualContentCallback(this));

                } else {
                    Toast.makeText(dashboard.context, dashboard.context.getString(R.string.volley_no_network_only_local), Toast.LENGTH_LONG).show();
                    String actualContent = AssetUtils.readAssetText("local_content.xml", dashboard.context);
                    dashboard.webView.loadUrl("javascript:api.callback('getActualContent','" + jsStringContent(actualContent) + "')");
                }
            }

            if (url.contains("startVideo")) {
                // Dismissed again when the player opens, when the fetch fails, when a page
                // finishes loading, or when the activity pauses.
                dashboard.loadingDialog.show();

                String mediaItem = "";

                try {
                    // URLDecoder runs on top of the decoding getQueryParameter already applies; if
                    // it throws, mediaItem stays empty.
                    mediaItem = URLDecoder.decode(uri.getQueryParameter("mediaitem"),"UTF-8");
                } catch (UnsupportedEncodingException e) { }
                Uri mediaUri = Uri.parse(mediaItem);

                // Defaults to 1 when the media item has no id parameter; an item ending in ?id=7
                // gives 7.
                int videoId = 1;

                if (mediaUri.getQueryParameter("id")!= null) {
                    videoId = Integer.parseInt(mediaUri.getQueryParameter("id"));
                }

                // Items starting with file go straight to AssetUtils with 0. Others are fetched as
                // text first and then loaded with 1 in VideoStartCallback. Both paths pass the
                // dashboard as the completion callback.
                if (mediaItem.startsWith("file")) {
                    AssetUtils.loadMediaAsync(mediaItem, 0,videoId,dashboard.context, dashboard);
                }
                else {
                    NetworkClient.getInstance(dashboard.context).loadText(mediaItem, new VideoStartCallback(this, videoId));
                }
            }
        }

        // Returning true consumes every URL, so the WebView never navigates by itself, even for
        // unmatched schemes.
        return true;
    }

    /**
     * Same escaping as ActualContentCallback, used here for the offline answer.
     */
    private static String jsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
