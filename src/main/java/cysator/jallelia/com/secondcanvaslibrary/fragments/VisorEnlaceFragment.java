/*
 * Shows a web page given by URL inside a WebView and forwards taps on special links to the host
 * activity. newInstance stores the link and an orientation value in arguments, and onCreate reads
 * them back. onCreateView waits for the first layout pass. It then rotates the root view if the
 * forced orientation differs from the screen's, and configures and loads the WebView. Once a page
 * has finished loading, navigations to URLs starting with madgigapixel are intercepted: their id,
 * sid and pid query values are parsed and passed to the host through OnEnlaceFragmentListener.
 * onResume later calls a page script while the stored sid is not negative.
 */
package cysator.jallelia.com.secondcanvaslibrary.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cysator.jallelia.com.secondcanvaslibrary.R;
import cysator.jallelia.com.secondcanvaslibrary.constantes.Enumeraciones;
import cysator.jallelia.com.secondcanvaslibrary.interfaces.MainInterfaces;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MainInterfaces.OnEnlaceFragmentListener} interface
 * to handle interaction events.
 * Use the {@link VisorEnlaceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VisorEnlaceFragment extends Fragment {

    private static final String TAG = VisorEnlaceFragment.class.getCanonicalName();

    public static final String PARAM_EXTRA_ENLACE = "PARAM_ENLACE";
    public static final String PARAM_EXTRA_ORIENTATION = "PARAM_ORIENTATION";

    /**
     * Starts at 0 and is rewritten on each intercepted link, to the parsed sid or to -1 if sid was
     * missing or not a number. onResume resumes the page script only while it is 0 or more.
     */
    private int mSid;

    private String mParamEnlace;
    private Enumeraciones.TipoOrientacion mParamOrientation;

    /**
     * Set in onAttach, which throws rather than leave it null for a host that lacks the interface.
     */
    private MainInterfaces.OnEnlaceFragmentListener mListener = null;

    /**
     * Null until the first layout pass has run fillControls, which is why onResume checks it.
     */
    private WebView mWebView;


    public VisorEnlaceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param enlace link to load.
     * @param orientacion forced orientation, a TipoOrientacion value.

     * @return A new instance of fragment VisorEnlaceFragment.
     */
    public static VisorEnlaceFragment newInstance(String enlace, int orientacion) {
        VisorEnlaceFragment fragment = new VisorEnlaceFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_EXTRA_ENLACE, enlace);
        // The orientation travels as an int and is turned back into a TipoOrientacion in onCreate.
        args.putInt(PARAM_EXTRA_ORIENTATION, orientacion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null. setRotation then matches neither forced case
        // and leaves the view unrotated.
        if (getArguments() != null) {
            mParamEnlace = getArguments().getString(PARAM_EXTRA_ENLACE);
            mParamOrientation = Enumeraciones.TipoOrientacion.fromValue(getArguments().getInt(PARAM_EXTRA_ORIENTATION));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view =  inflater.inflate(R.layout.fragment_visor_enlace, container, false);

        // Width and height are 0 before layout, and setRotation needs the real sizes, so the work
        // waits for the first global layout.
        ViewTreeObserver vto = view.getViewTreeObserver();
        if(vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Removing the listener first keeps this to one run; otherwise requestLayout
                    // in setRotation would trigger it again and rotate and swap the size a second
                    // time. The observer is fetched anew because the one captured above may no
                    // longer be alive.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    FragmentActivity activity = getActivity();
                    // If the fragment has been detached by now, neither the rotation nor the
                    // WebView setup happens, and no page loads.
                    if (activity!=null) {
                        setRotation(view, activity);
                        fillControls(view);
                    }
                }
            });
        }

        return view;
    }




    private void fillControls(View parentView) {


        mWebView =  parentView.findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {

            // True only between onPageFinished and the next onPageStarted. Links are therefore
            // intercepted only on a fully loaded page, and during a load every URL is left to the
            // WebView.
            private boolean mLoaded = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mLoaded) {
                    // Other URLs return false so the WebView navigates to them itself.
                    if (!url.startsWith("madgigapixel") ) {
                        return false;
                    }

                    Log.i("VisorEnlaceFragment", "shouldOverrideUrlLoading: " +  url);
                    Uri uri = Uri.parse(url);
                    Integer id = null;
                    try {
                        // A missing or non-numeric id leaves id null; the listener is then not
                        // called, but the URL is still consumed.
                        id = Integer.valueOf(uri.getQueryParameter("id"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }


                    mSid = -1;
                    Integer pid = -1;

                    try {
                        mSid = Integer.valueOf(uri.getQueryParameter("sid"));
                        pid = Integer.valueOf(uri.getQueryParameter("pid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    if (mListener!=null && id != null) {
                        mListener.openEnlaceHotspotClick( id, mSid, pid);
                    }

                    // Returning true stops the WebView from trying to open the custom URL.
                    return true;
                }

                return false;
            }





            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                mLoaded = false;
            }



            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                mLoaded = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
            }

        });

        mWebView.getSettings().setSupportZoom(false);
        // Scripts must be enabled for the javascript: call in onResume to have any effect.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(false);
        mWebView.getSettings().setUseWideViewPort(true);
        // 100 means 100 percent, so the page starts unscaled.
        mWebView.setInitialScale(100);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setPadding(0, 0, 0, 0);

        // Every load comes from the network rather than from the WebView cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }



        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));



        // The load comes last, so the first page already runs under the client and settings set
        // above.
        mWebView.loadUrl(mParamEnlace);

    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainInterfaces.OnEnlaceFragmentListener) {
            mListener = (MainInterfaces.OnEnlaceFragmentListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnEnlaceFragmentListener");
        }
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainInterfaces.OnEnlaceFragmentListener) {
            mListener = (MainInterfaces.OnEnlaceFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnEnlaceFragmentListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView!=null && mSid >= 0) {
            // Runs on each resume once the WebView exists, including before any link was tapped,
            // since mSid starts at 0.
            mWebView.loadUrl("javascript:scp.audiotourResume()");

        }
    }

    /**
     * Combines the configuration's orientation with the display rotation to tell normal from
     * reversed. In portrait, rotation 0 or 270 gives PORTRAIT and 90 or 180 gives
     * REVERSE_PORTRAIT. In landscape, 0 or 90 gives LANDSCAPE and 180 or 270 gives
     * REVERSE_LANDSCAPE. Any other configuration value gives UNSPECIFIED.
     */
    public static int getScreenOrientation(Activity activity)
    {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = activity.getResources().getConfiguration().orientation;

        // Portrait, Landscape and all the reversed variant for Phones and Tablets

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    // Rotates the view to the forced orientation, swapping its width and height
    private void setRotation(View view, Activity activity) {
        int screenOrientation = getScreenOrientation(activity);
        // When the orientation is unknown, the view stays as laid out.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }

        Integer degrees = null;
        // Only a mismatch rotates the view: a horizontal forcing on either portrait turns it 90
        // degrees, and a vertical forcing on either landscape turns it -90. A match or any other
        // value leaves degrees null.
        if (mParamOrientation == Enumeraciones.TipoOrientacion.ForzadoHorizontal
                && screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            degrees = 90;
        } else if (mParamOrientation == Enumeraciones.TipoOrientacion.ForzadoVertical
                && screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            degrees = -90;
        }

        if (degrees != null) {
            // Example: a 1080 by 1920 view forced horizontal gets translation X (1080-1920)/2 =
            // -420 and Y 420, with layout width 1920 and height 1080. Rotated about its centre,
            // that box covers x 0 to 1080 and y 0 to 1920, the original area. The integer division
            // drops half a pixel when the difference is odd.
            int width = view.getWidth();
            int height = view.getHeight();
            view.setRotation(degrees);
            view.setTranslationX((width - height) / 2);
            view.setTranslationY((height - width) / 2);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Swapping the layout size gives the unrotated box the other aspect ratio, so once it
            // is turned by 90 degrees it matches the space the view had before.
            layoutParams.height = width;
            layoutParams.width = height;
            view.requestLayout();
        }
    }

}
