/*
 * Shows a channel's login page in a WebView that fills the activity. onCreate reads the Args that
 * toBundle stored under "web_link_args" and loads the channel's page from the sign-in server. It
 * sends every navigation through onLink. Links that are not mpay load normally. An mpay link
 * copies its query parameters into the result Intent and finishes with result 0.
 */
package com.netease.mpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.core.LoginChannels;

import java.io.Serializable;

/**
 * The "web_link" page: a channel's login page from the sign-in server. The page hands its login
 * back by opening mpay://login?... with the result's extras as parameters; that ends the page with
 * result 0 and those extras. Back ends it with result 1.
 */
public class WebLinkPage extends ActivityHandler
{

    /**
     * Each of these is copied as a String extra, so a parameter the link lacks still yields an
     * extra, set to null. "5" is not listed because it is handled separately as an int.
     */
    private static final String[] EXTRAS = {"0", "1", "2", "3", "6", "12", "13"};

    public static class Args implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public final String gameId;
        public final MpayConfig config;
        public final String userType;
        public final LoginChannels.Channel channel;

        public Args(String gameId, MpayConfig config, String userType, LoginChannels.Channel channel)
        {
            this.gameId = gameId;
            this.config = config;
            this.userType = userType;
            this.channel = channel;
        }
    }

    public static Bundle toBundle(Args args)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_link_args", args);
        return bundle;
    }

    public WebLinkPage(FragmentActivity activity)
    {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Args args = (Args) activity.getIntent().getSerializableExtra("web_link_args");
        WebView web = new WebView(activity);
        web.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true stops the WebView from loading the link; false lets it load as
                // usual.
                return onLink(Uri.parse(url));
            }
        });
        activity.setContentView(web);
        // SdkConfig.serverUrl must be set before this page opens. For channel WEIBO the path gains
        // "web/weibo", followed by game_id and user_type as query parameters.
        web.loadUrl(Uri.parse(SdkConfig.serverUrl).buildUpon().appendPath("web").appendPath(args.channel.name().toLowerCase())
                .appendQueryParameter("game_id", args.gameId).appendQueryParameter("user_type", args.userType).toString());
    }

    private boolean onLink(Uri link)
    {
        if (!"mpay".equals(link.getScheme()))
        {
            return false;
        }
        Intent data = new Intent();
        for (String extra : EXTRAS)
        {
            data.putExtra(extra, link.getQueryParameter(extra));
        }
        // "5" becomes an int extra only when present, and its value must be a decimal integer for
        // parseInt.
        if (link.getQueryParameter("5") != null)
        {
            data.putExtra("5", Integer.parseInt(link.getQueryParameter("5")));
        }
        activity.setResult(0, data);
        activity.finish();
        return true;
    }

    @Override
    public boolean onBackPressed()
    {
        // Back always ends the page with result 1 and no data, even while the web page could go
        // back.
        activity.setResult(1);
        activity.finish();
        return true;
    }
}
