/*
 * Main screen of an Android app that finds the modem at the Wi-Fi default gateway, shows its line,
 * PPP, DNS and HTTP status, plots live download and upload throughput, and lets the user reboot
 * the modem or set a new ADSL account. onCreate builds the tabs, inputs, drawer and progress
 * dialogs, posts the chart setup, and then calls checkIfModemConnected. That starts a detection
 * thread which probes the gateway over SNMP and HTTP, picks a model-specific MainManager and
 * writes the results into shared static fields. The chart setup starts a second thread that
 * samples the modem's octet counters through addEntry. Both threads post their results to the
 * Handler fields or to runOnUiThread, which read those fields and update buttons, texts, dialogs
 * and toasts. The two loops run until onDestroy sets the destroyed flag; reboot, account
 * configuration and DNS/HTTP checks each run on their own short thread.
 */
package tn.gnet.gcm.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

import tn.gnet.gcm.BootstrapApplication;
import tn.gnet.gcm.R;
import tn.gnet.gcm.core.ModemParam;
import tn.gnet.gcm.core.modem.AR5310;
import tn.gnet.gcm.core.modem.AR5340;
import tn.gnet.gcm.core.modem.AR5377;
import tn.gnet.gcm.core.modem.CT5361T;
import tn.gnet.gcm.core.modem.CT5367;
import tn.gnet.gcm.core.modem.MainManager;
import tn.gnet.gcm.events.NavItemSelectedEvent;
import tn.gnet.gcm.util.Base64Coder;
import tn.gnet.gcm.util.ConnecteurModem;
import tn.gnet.gcm.util.TFTPClientNet;
import tn.gnet.gcm.util.TFTPServer;
import tn.gnet.gcm.util.UIUtils;

/**
 * The activity is also the chart's value-selection listener, and that listener only logs. Most of
 * the modem state it shows lives in static fields that background threads write and the Handler
 * fields below read on the main thread.
 */
public class MainActivity extends BootstrapActivity implements
        OnChartValueSelectedListener {

    // Load appcompat with vector drawables
    static {
        // Runs once when the class loads, so vector drawables referenced from resources work for
        // every view this screen inflates. onCreate makes the same call again before
        // super.onCreate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Raw rate strings read from the modem in the detection loop. The upstream string decides
     * whether the line counts as idle (zero), and both are parsed into valeurDownload and
     * valeurUpload.
     */
    private static String debitDownloadStream;
    private static String debitUploadStream;
    /**
     * Whether or not the user has authenticated.
     */
    private boolean userHasAuthenticated = true;
    /**
     * When true, the next detected pass builds a fresh MainManager for the gateway. It is cleared
     * right after building, and set again when the modem's shared HTML reports an error reading
     * the URL.
     */
    boolean isMyFirstTimeToInstanceMainManger = true;
    /**
     * Gate for the account configuration button. The three text watchers set it only when login,
     * password and confirmation are valid, and a successful configuration clears it again.
     */
    boolean isOkToConfigureAdslAccount = false;
    /**
     * Set in onCreate from the SDK level, so the home-page toast appears only on Lollipop and
     * later.
     */
    boolean isOkToDisplayHomeMessage = false; // Afficher le message de toast pour le : Vous êtes actuellement sur la page d'acceuil
    /**
     * Every reboot, configuration, bandwidth and DNS/HTTP call goes through this manager. The
     * detection loop replaces it with one of the model-specific instances below once the firmware
     * text matches a model marker.
     */
    static MainManager mainManager;
    static AR5340 ar5340;
    static AR5377 ar5377;
    static AR5310 ar5310;
    static CT5367 ct5367;
    static CT5361T ct5361T;
    /**
     * Shared by all five model branches: while it is true, the first branch that matches builds
     * its model instance and clears it. Errors while reading modem data or testing DNS/HTTP set it
     * back to true so that a later pass rebuilds.
     */
    boolean newModelFirstTime = true;
    // Set when the screen is destroyed; its polling threads then end.
    volatile boolean destroyed = false;
    /**
     * Web-interface credentials chosen by the detection loop on each pass and handed to the
     * managers it builds and to ModemParam.
     */
    private static String password_interface = "";
    private static String login_interface = "";
    /**
     * A length above one means PPP is up. The detection loop writes a longer marker when the WAN
     * interface reports up or connected, and clears it otherwise.
     */
    static String ppp_GState = ""; //Default static value of connection PPP
    /**
     * The surrounding spaces are part of the value, because handlerService and addEntry compare
     * against the exact strings " Idle " and " oki ".
     */
    static String adsl_State = " Idle "; //Default static value of connection ADSL
    static String etat_interface_ppp = "";
    /**
     * dns_state and http_state drive three button looks: "enable" or "yes" shows up, "unknown"
     * shows grey, and any other value shows down.
     */
    static String dns_state = "unknown";
    static String http_state = "unknown";
    /**
     * External WAN address from the manager, shown as-is in the status area.
     */
    static String public_ip = "";
    /**
     * Line rates in kb/s, parsed from whole-number strings. addEntry divides them by 8 to cap
     * measured throughput, and handlerService prints them.
     */
    private static double valeurDownload = 0;
    private static double valeurUpload = 0;
    /**
     * Phone's Wi-Fi address, refreshed by getDefaultGateway. It is also the address startConfigLan
     * hands to the AR-5310 manager.
     */
    String myIpAddress = "";
    String model_modem = "unknown";
    public String s_gateway;
    String defaultGateways = "0.0.0.0";
    String result = "unknown";
    /**
     * Results of the SNMP read-only, SNMP read-write and HTTP probes. "unknown" means a probe
     * found nothing, and all three being "unknown" is how a pass decides that no modem answered.
     */
    String resCheckRo = "unknown";
    String resCheckRw = "unknown";
    String resCheckHttp = "unknown";
    /**
     * Probe helper whose return strings become resCheckRo and resCheckHttp in the detection loop.
     */
    ConnecteurModem connecteurModem = new ConnecteurModem();
    static boolean modemIsConnected = false; //Modem connected or not
    /**
     * Recomputed from the HTTP firmware text on each detected pass. While false, the detection
     * loop skips its SNMP probe, and through disableSNMP it also stops the bandwidth sampling in
     * addEntry.
     */
    static boolean modemSupportSNMP = true; // Boolean qui précise si le modem supporte le SNMP
    static boolean disableSNMP = false; //Disable des fonctionnalités du SNMP on indiquant les version qui ne sont pas compatibles avec SNMP
    /**
     * All three progress dialogs are built near the end of onCreate. checkIfModemConnected asks
     * whether the wait dialog is showing as soon as it starts, so they must exist before it is
     * called.
     */
    ProgressDialog dialogWaitingForModem;
    ProgressDialog dialogWaitingRebootModem;
    ProgressDialog dialogWaitingConfigModem;
    /**
     * These handlers are created during construction on the main thread. Because they take its
     * looper, messages sent from the background threads run handleMessage on the main thread,
     * where dialogs and views may be changed.
     */
    Handler handlerHide = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hide progress dialog
            dialogWaitingForModem.dismiss();
        }
    };
    /**
     * Leaves the modem-wait dialog as the only one showing: any reboot or configuration dialog is
     * dismissed before it appears.
     */
    Handler handlerShow = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Show progress dialog
            dialogWaitingRebootModem.dismiss();
            dialogWaitingConfigModem.dismiss();
            dialogWaitingForModem.show();
        }
    };
    /**
     * The reboot and configuration dialogs each have a show handler and a hide handler. The hide
     * handlers are sent by the detection loop once the modem has been seen again for three passes,
     * or right away when a reboot call fails.
     */
    Handler handlerRebootShow = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Show progress dialog
            dialogWaitingRebootModem.show();
        }
    };
    Handler handlerRebootHide = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hide progress dialog
            dialogWaitingRebootModem.dismiss();
        }
    };
    Handler handlerConfigAdslShow = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Show progress dialog
            dialogWaitingConfigModem.show();
        }
    };
    Handler handlerConfigAdslHide = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hide progress dialog
            dialogWaitingConfigModem.dismiss();
        }
    };
    private String adressMacModem = "";
    private String adressDefaultgateway;
    private LineChart mChart;
    double download = 0;
    double upload = 0;
    double maxDownload = 0;
    double maxUpload = 0;
    double d = 0;
    double u = 0;
    /**
     * Redraws the whole status area from the static fields the detection loop has just written. It
     * is sent once per pass in which a modem is found.
     */
    Handler handlerService = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Refresh the status of the modem on the main screen
            Log.i("GCM report ", "je suis ici !!!");
            try {
                //Button connextion ADSL
                if (adsl_State.equals(" Idle ")) {
                    // ADSL shows down only for the exact " Idle " value; any other value, such as
                    // " oki ", shows the line up.
                    adslButton.setBackground(getResources().getDrawable(R.drawable.connection_down));

                } else {
                    adslButton.setBackground(getResources().getDrawable(R.drawable.connection_up));

                }

                //Button connexion PPP
                if (ppp_GState.length() > 1) {
                    // ppp_GState is "" when PPP is down and a longer marker when it is up, so a
                    // length above one counts as up.
                    pppButton.setBackground(getResources().getDrawable(R.drawable.connection_up));

                } else {
                    pppButton.setBackground(getResources().getDrawable(R.drawable.connection_down));

                }

                //Button DNS
                if (dns_state.equals("enable")) {
                    dnsButton.setBackground(getResources().getDrawable(R.drawable.connection_up));

                } else if (dns_state.equals("unknown")) {
                    dnsButton.setBackground(getResources().getDrawable(R.drawable.connection_unknwon));
                } else {
                    dnsButton.setBackground(getResources().getDrawable(R.drawable.connection_down));

                }

                //Button Http
                if (http_state.equals("yes")) {
                    httpButton.setBackground(getResources().getDrawable(R.drawable.connection_up));
                } else if (http_state.equals("unknown")) {
                    httpButton.setBackground(getResources().getDrawable(R.drawable.connection_unknwon));
                } else {
                    httpButton.setBackground(getResources().getDrawable(R.drawable.connection_down));

                }

                //TextView on main screen

                if (!resCheckHttp.equals("unknown")) {
                    // The HTTP probe result takes precedence over the SNMP ones, and only the part
                    // before its first dot is shown. For example, "ABC12.3" is displayed as
                    // "ABC12".
                    if (resCheckHttp.indexOf(".") > -1) {
                        softwareTextView.setText(resCheckHttp.substring(0, resCheckHttp.indexOf(".")));
                    } else {
                        softwareTextView.setText(resCheckHttp);
                    }
                } else if (!resCheckRo.equals("unknown")) {
                    // Strips the bracketed SNMP wrapper from the description text. For r111
                    // firmware it also removes the fixed vendor phrase, and then it truncates at
                    // the first dot as above.
                    String version = resCheckRo.replace("[1.3.6.1.2.1.1.1.0 =", "").replace("]", "").trim();
                    if (version.toLowerCase().indexOf("r111")>-1){
                        version=version.replace("Ralink ADSL Modem Software Version","");
                    }
                    if (version.indexOf(".") > -1) {
                        softwareTextView.setText(version.substring(0, version.indexOf(".")));
                    } else {
                        softwareTextView.setText(version);
                    }
                } else if (!resCheckRw.equals("unknown")) {
                    // Same cleanup as for the read-only result, used only when the HTTP probe and
                    // the read-only probe both gave "unknown".
                    String version = resCheckRw.replace("[1.3.6.1.2.1.1.1.0 =", "").replace("]", "").trim();
                    if (version.toLowerCase().indexOf("r111")>-1){
                        version=version.replace("Ralink ADSL Modem Software Version","");
                    }
                    if (version.indexOf(".") > -1) {
                        softwareTextView.setText(version.substring(0, version.indexOf(".")));
                    } else {
                        softwareTextView.setText(version);
                    }
                }
                modelTextView.setText(model_modem);
                publicIpTextView.setText(public_ip);
                // The rates hold whole numbers stored as doubles. Removing ".0" turns "8000.0"
                // into "8000" before the unit is appended.
                String vd = valeurDownload + "";
                String vu = valeurUpload + "";
                downStreamView.setText(vd.replace(".0", "") + " kb/s");
                upStreamView.setText(vu.replace(".0", "") + " kb/s");

                // The picture follows the model name chosen by the detection loop. A name that
                // matches none of these keeps the current image.
                if (model_modem.equals("AR-5340")) {
                    modemImage.setImageResource(R.drawable.ar5340);
                }
                if (model_modem.equals("Ct-5367")) {
                    modemImage.setImageResource(R.drawable.ct5367);
                }
                if (model_modem.equals("AR-5377ug")) {
                    modemImage.setImageResource(R.drawable.ar5377);
                }
                if (model_modem.equals("CT-5361T")) {
                    modemImage.setImageResource(R.drawable.ct5361t);
                }
                if (model_modem.equals("AR-5310")) {
                    modemImage.setImageResource(R.drawable.ar5310);
                }

            } catch (Exception e) {
                // Any exception during the redraw is logged and the redraw is skipped. The next
                // detected pass sends the message again.
                Log.i("GCM Error Handler", "Erreur s est produite lors de refresh des butt");
            }
        }
    };
    /**
     * Resets the four status buttons to grey and both rate texts to zero. It is sent at startup
     * and on every pass where no modem or no Wi-Fi address is found.
     */
    Handler handlerServiceUn = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // Reset the status of the modem to unknown
                adslButton.setBackground(getResources().getDrawable(R.drawable.connection_unknwon));
                pppButton.setBackground(getResources().getDrawable(R.drawable.connection_unknwon));
                dnsButton.setBackground(getResources().getDrawable(R.drawable.connection_unknwon));
                httpButton.setBackground(getResources().getDrawable(R.drawable.connection_unknwon));
                downStreamView.setText("0 kb/s");
                upStreamView.setText("0 kb/s");

            } catch (Exception e) {
                Log.i("GCM eror handler", "handlerServiceUN");
            }
        }
    };
    /**
     * Builds the throughput chart on the main thread and then starts the sampling thread. onCreate
     * posts this message after setContentView, so the handler runs after onCreate returns and the
     * chart view can be found.
     */
    Handler handlerCreateChart = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {


                /******************* BandWidth implementation *******************/

                mChart = (LineChart) findViewById(R.id.chart);
                mChart.getLayoutParams();

                // On phones the chart's minimum height is three fifths of the screen height; for
                // example 1920 px gives (1920 / 5) * 3 = 1152. Tablets use the screen width in the
                // same formula.
                if (!isTablet()) {


                    Display d = ((WindowManager) getSystemService(WINDOW_SERVICE))
                            .getDefaultDisplay();
                    int height = d.getHeight();

                    Log.i("GCM Size main", "Height : " + height);
                    mChart.setMinimumHeight((height / 5) * 3);

                    mChart.setOnChartValueSelectedListener(MainActivity.this);
                } else {
                    Display d = ((WindowManager) getSystemService(WINDOW_SERVICE))
                            .getDefaultDisplay();
                    int height = d.getWidth();

                    Log.i("GCM Size main", "Height : " + height);
                    mChart.setMinimumHeight((height / 5) * 3);

                    mChart.setOnChartValueSelectedListener(MainActivity.this);
                }

                // enable description text
                mChart.setDescription("");
                mChart.setNoDataTextDescription("Aucune valeur n'a pu etre récupérer!");

                // enable touch gestures
                mChart.setTouchEnabled(true);

                // enable scaling and dragging
                mChart.setDragEnabled(true);
                mChart.setScaleEnabled(true);
                mChart.setDrawGridBackground(false);

                // if disabled, scaling can be done on x- and y-axis separately
                mChart.setPinchZoom(true);

                // set an alternative background color
                mChart.setBackgroundColor(Color.BLACK);

                // Starts with empty data so the chart's axes and legend exist. addEntry adds the
                // download and upload sets lazily on first use.
                LineData data = new LineData();
                data.setValueTextColor(Color.WHITE);

                // add empty data
                mChart.setData(data);

                // get the legend (only possible after setting data)
                Typeface tf = Typeface.createFromAsset(getAssets(),
                        "OpenSans-Regular.ttf");

                Legend l = mChart.getLegend();
                l.setForm(Legend.LegendForm.LINE);
                l.setTypeface(tf);
                l.setTextColor(Color.WHITE);

                XAxis xl = mChart.getXAxis();
                xl.setTypeface(tf);
                xl.setTextColor(Color.WHITE);
                xl.setDrawGridLines(false);
                xl.setAvoidFirstLastClipping(true);
                xl.setSpaceBetweenLabels(5);
                xl.setEnabled(true);

                YAxis leftAxis = mChart.getAxisLeft();
                leftAxis.setTypeface(tf);
                leftAxis.setTextColor(Color.WHITE);
                // The left Y axis has a minimum of zero. The right axis is disabled, so both
                // series share the left one.
                leftAxis.setAxisMinValue(0f);
                leftAxis.setStartAtZero(false);
                leftAxis.setDrawGridLines(true);

                YAxis rightAxis = mChart.getAxisRight();
                rightAxis.setEnabled(false);

                // Add Data and run process
                feedMultiple();
            } catch (Exception ex) {
                Log.i("GCM error chart", "Une erreur s est produite lors de la cration de la chart: " + ex.getMessage());
            }


        }
    };
    /**
     * Counts detected passes while the modem-wait dialog is hidden. On the third such pass, any
     * reboot or configuration dialog still showing is hidden and the count restarts from zero.
     */
    int compteurNbrTryHideRebootOrConfig = 0;
    int compteurCanCheck = 0;
    boolean semaphoreCheck = true;
    private int indexData = 0;
    /**
     * Shows the configuration failure toast. Senders set arg1 to 1; any other value shows nothing.
     */
    private final Handler handlerErrorOnConfigure = new Handler() {

        public void handleMessage(android.os.Message msg) {

            if (msg.arg1 == 1) {
                CharSequence text = "Une erreur s'est produite lors de la configuration de votre compte ADSL";
                Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            }

        }

    };
    /**
     * On success it clears the three account fields, disables the button and the gate flag, and
     * confirms with a toast. As with the error handler, arg1 must be 1.
     */
    private final Handler handlerConfigurationSuccess = new Handler() {

        public void handleMessage(android.os.Message msg) {

            if (msg.arg1 == 1) {
                isOkToConfigureAdslAccount = false;
                loginAdsl.setText("");
                passADSL.setText("");
                confPassADSL.setText("");
                configPPP.setEnabled(false);
                CharSequence text = "La configuration du compte ADSL s'est effectué avec succès";
                Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            }

        }

    };
    TextView maxDownView;
    TextView maxUpView;
    TextView downloadTxtView;
    TextView uploadTxtView;
    ImageView modemImage;
    TextView modelTextView;
    TextView softwareTextView;
    TextView publicIpTextView;
    TextView downStreamView;
    TextView upStreamView;
    ImageButton rebootButton;
    EditText loginAdsl;
    EditText passADSL;
    EditText confPassADSL;
    Spinner domainSpinner;
    /**
     * Prints the session maxima and the latest sample. Each value is cast to int first, so 123.9
     * shows as "123 KBps".
     */
    Handler handlerValueDownUp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String maxD = (int) maxDownload + "";
                String maxU = (int) maxUpload + "";
                maxDownView.setText(maxD.replace(".0", "") + " KBps");
                maxUpView.setText(maxU.replace(".0", "") + " KBps");

                String d = (int) download + "";
                String u = (int) upload + "";
                downloadTxtView.setText(d.replace(".0", "") + " KBps");
                uploadTxtView.setText(u.replace(".0", "") + " KBps");

            } catch (Exception e) {
                Log.i("GCM eror handler", "handlerValueDownUp");
            }
        }
    };
    /**
     * Zeroes only the latest-sample texts when no measurement could be taken; the maxima keep
     * their values.
     */
    Handler handlerValueDownUpAdslDown = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                downloadTxtView.setText("0 KBps");
                uploadTxtView.setText("0 KBps");

            } catch (Exception e) {
                Log.i("GCM eror handler", "handlerValueDownUpADSLDown");
            }
        }
    };
    Button adslButton;
    Button pppButton;
    Button dnsButton;
    Button httpButton;
    Button configPPP;
    /**
     * Wi-Fi manager and DHCP data, refreshed by getDefaultGateway on every detection pass.
     */
    DhcpInfo dhcp;
    WifiManager wifii;
    private NavigationDrawerFragment navigationDrawerFragment;
    /**
     * Used to store the last screen title.
     */
    private CharSequence title;
    /**
     * Title for drawerLayout and drawerToggle
     */
    private CharSequence drawerTitle;
    /**
     * DrawerLayout
     */
    private DrawerLayout drawerLayout;
    /**
     * ActionBarDrawerToggle for drawerLayout
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Tells the user that account setup needs SNMP. The tab listener sends it when the ADSL tab
     * opens on firmware without SNMP.
     */
    private final Handler handlerSNMPError = new Handler() {

        public void handleMessage(android.os.Message msg) {

            if (msg.arg1 == 1) {
                CharSequence text = "Votre version du modem ne supporte pas le SNMP. Merci de télécharger la version Desktop de GCM pour pouvoir effectuer la mise à jours";
                Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
                toast.show();
            }

        }

    };
    /**
     * Marks a DNS/HTTP check as in progress, so detected passes that arrive meanwhile skip
     * starting another one.
     */
    private boolean onCheckingDNSHTTP = false;

    /**
     * Order matters here: the content view must be set before views are looked up, the dialogs
     * must exist before checkIfModemConnected runs, and the chart build is posted so that it runs
     * after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Load appcompat with vector drawables
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Window features must be requested before content is added, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isOkToDisplayHomeMessage = true;
        } else {
            isOkToDisplayHomeMessage = false;
        }
        // set the content view to the progress bars layout
        super.onCreate(savedInstanceState);
        BootstrapApplication.component().inject(this);

        setContentView(R.layout.activity_main);
        /** Create Chart **/
        /******************* BandWidth implementation *******************/

        // create a new chart object

        handlerCreateChart.sendEmptyMessage(0);

        /*******************************************************************************/

		/* Tab Bar Set Up */

        maxDownView = (TextView) findViewById(R.id.maxdown);
        maxUpView = (TextView) findViewById(R.id.maxUp);
        downloadTxtView = (TextView) findViewById(R.id.downloadTxt);
        uploadTxtView = (TextView) findViewById(R.id.uploadTxt);
        // Three icon-only tabs: index 0 is the home status page, 1 is ADSL account management and
        // 2 is Wi-Fi. The change listener relies on index 1 being the ADSL tab.
        TabHost tabs = (TabHost) findViewById(R.id.tabhost);
        tabs.setup();

        TabHost.TabSpec spec = tabs.newTabSpec("");
        spec.setContent(R.id.LinearLayoutMenu);
        spec.setIndicator("", getResources().getDrawable(R.drawable.home_tab));
        tabs.addTab(spec);

        spec = tabs.newTabSpec("");
        spec.setContent(R.id.linearLayoutAdslManagement);
        spec.setIndicator("", getResources().getDrawable(R.drawable.network_default));
        tabs.addTab(spec);

        spec = tabs.newTabSpec("");
        spec.setContent(R.id.linearLayoutWifi);
        spec.setIndicator("", getResources().getDrawable(R.drawable.wifi_default)); //Adding tabs to the tabHost
        tabs.addTab(spec);

        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                                         public void onTabChanged(String tabId) {
                                             if (tabs.getCurrentTab() == 1) {
                                                 // The SNMP warning appears only after the HTTP probe
                                                 // has returned a firmware text longer than two
                                                 // characters and that firmware is flagged as lacking
                                                 // SNMP.
                                                 if (!resCheckHttp.equals("unknown") && resCheckHttp.length() > 2 && !modemSupportSNMP) {
                                                     Message msg = handlerSNMPError.obtainMessage();
                                                     // Set arg1 = 1 to show toast message
                                                     msg.arg1 = 1;
                                                     handlerSNMPError.sendMessage(msg);
                                                 }
                                             }
                                         }
                                     }
        );

		/*********************************************************/
        /***********************Button reboot ********************/
        rebootButton = (ImageButton) findViewById(R.id.buttonReboot);
        rebootButton.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                // Reboot needs both a detected modem and a manager.
                                                // Once the user confirms, rebootModem runs the call
                                                // on its own thread; otherwise a toast says the
                                                // modem is unreachable.
                                                if (modemIsConnected && mainManager != null) {
                                                    Log.i("GCM reboot", "je suis ici en modem reboot !!" + defaultGateways + ", Model Modem: " + model_modem);
                                                    new AlertDialog.Builder(MainActivity.this)
                                                            .setTitle("Redémarer Modem")
                                                            .setMessage("Etes vous sure de vouloir redémarer votre modem?")
                                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // continue with reboot
                                                                    rebootModem();
                                                                }
                                                            })
                                                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // do nothing
                                                                }
                                                            })
                                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                                            .show();

                                                } else {
                                                    Context mContext = getApplicationContext();
                                                    CharSequence text = "Modem non joignable!";
                                                    int duration = Toast.LENGTH_SHORT;
                                                    Toast toast = Toast.makeText(mContext, text, duration);
                                                    toast.show();
                                                }


                                            }
                                        }

        );
        /*********************************************************/
        /*********************ADSL Config ************************/

        loginAdsl = (EditText) findViewById(R.id.loginWan);
        passADSL = (EditText) findViewById(R.id.passWanAdsl);
        confPassADSL = (EditText) findViewById(R.id.confPassWanAdsl);
        domainSpinner = (Spinner) findViewById(R.id.spinnerAdslDomain);


        // All three fields run the same check after every edit, on trimmed text: login longer than
        // three characters, a non-empty password, and a matching confirmation. For example, login
        // "abcd" with "x"/"x" passes, while "abc" does not. The button is only ever enabled here;
        // a failed check clears the flag, which the click handler tests.
        loginAdsl.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String logA = loginAdsl.getText().toString().trim();
                String passA = passADSL.getText().toString().trim();
                String confPassA = confPassADSL.getText().toString().trim();

                if (logA.length() > 3 && passA.length() > 0 && confPassA.equals(passA)) {
                    configPPP.setEnabled(true);
                    isOkToConfigureAdslAccount = true;

                } else {
                    isOkToConfigureAdslAccount = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });

        // Same validation as the login watcher, so editing any one of the three fields
        // re-evaluates the whole form.
        passADSL.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String logA = loginAdsl.getText().toString().trim();
                String passA = passADSL.getText().toString().trim();
                String confPassA = confPassADSL.getText().toString().trim();

                if (logA.length() > 3 && passA.length() > 0 && confPassA.equals(passA)) {
                    configPPP.setEnabled(true);
                    isOkToConfigureAdslAccount = true;

                } else {
                    isOkToConfigureAdslAccount = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });

        // Same validation again, attached to the confirmation field.
        confPassADSL.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String logA = loginAdsl.getText().toString().trim();
                String passA = passADSL.getText().toString().trim();
                String confPassA = confPassADSL.getText().toString().trim();

                if (logA.length() > 3 && passA.length() > 0 && confPassA.equals(passA)) {
                    configPPP.setEnabled(true);
                    isOkToConfigureAdslAccount = true;

                } else {
                    isOkToConfigureAdslAccount = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });

        // The button is found after the watchers are attached. This works because the watchers run
        // only on later edits, never during onCreate.
        configPPP = (Button) findViewById(R.id.btnPPP);
        configPPP.setOnClickListener(new View.OnClickListener() {
                                         public void onClick(View v) {

                                             // Configuration needs a detected modem, a manager and
                                             // a valid form. Once the user confirms,
                                             // startConfigLan runs on a background thread.
                                             if (modemIsConnected && mainManager != null) {

                                                 if (isOkToConfigureAdslAccount) {
                                                     Log.i("GCM reboot", "je suis ici en modem config  PPP !!" + defaultGateways + ", Model Modem: " + model_modem);
                                                     new AlertDialog.Builder(MainActivity.this)
                                                             .setTitle("Configurer compte ADSL")
                                                             .setMessage("Etes vous sure de vouloir appliquer cette nouvelle configuration?")
                                                             .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                                 public void onClick(DialogInterface dialog, int which) {
                                                                     // continue with configuration
                                                                     startConfigLan();
                                                                 }
                                                             })
                                                             .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                                 public void onClick(DialogInterface dialog, int which) {
                                                                     // do nothing
                                                                 }
                                                             })
                                                             .setIcon(android.R.drawable.ic_dialog_alert)
                                                             .show();
                                                 } else {
                                                     Context mContext = getApplicationContext();
                                                     CharSequence text = "Champs non valides!";
                                                     int duration = Toast.LENGTH_SHORT;
                                                     Toast toast = Toast.makeText(mContext, text, duration);
                                                     toast.show();
                                                 }
                                             } else {
                                                 Context mContext = getApplicationContext();
                                                 CharSequence text = "Modem non joignable!";
                                                 int duration = Toast.LENGTH_SHORT;
                                                 Toast toast = Toast.makeText(mContext, text, duration);
                                                 toast.show();
                                             }


                                         }
                                     }
        );

		/*********************************************************/

        // inject view
        modemImage = (ImageView) findViewById(R.id.modemimage);
        modelTextView = (TextView) findViewById(R.id.modelModem);
        softwareTextView = (TextView) findViewById(R.id.softModem);
        publicIpTextView = (TextView) findViewById(R.id.ipext);

        downStreamView = (TextView) findViewById(R.id.down);
        upStreamView = (TextView) findViewById(R.id.up);

        // On API levels above Gingerbread, lifts the StrictMode thread checks so that blocking
        // calls made from the main thread are not rejected.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Bind views using ButterKnife
        ButterKnife.bind(this);

        // Setup navigation drawer
        title = drawerTitle = getTitle();

        // Only phones get the drawer and its toggle. On tablets drawerLayout and drawerToggle stay
        // null, and onConfigurationChanged applies the same tablet test before using the toggle.
        if (!UIUtils.isTablet(this)) {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                    R.string.drawer_open, R.string.drawer_close) {

                @Override
                public void onDrawerClosed(View view) {
                    getSupportActionBar().setTitle(title);
                    invalidateOptionsMenu(); // creates call to
                    // onPrepareOptionsMenu()
                    syncState();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    getSupportActionBar().setTitle(drawerTitle);
                    invalidateOptionsMenu(); // creates call to
                    // onPrepareOptionsMenu()
                    syncState();
                }
            };
            if (!UIUtils.isTablet(this)) {
                drawerToggle.syncState();
            }

            drawerLayout.setDrawerListener(drawerToggle);

            navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.navigation_drawer);
        }

        // Setup action bar for an icon-based dropdown
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //Check if modem connected
        handlerServiceUn.sendEmptyMessage(0);

        // The dialogs are built before checkIfModemConnected, which checks at once whether the
        // wait dialog is showing.
        dialogWaitingForModem = LiaisonProgressDialog.constr(this);
        dialogWaitingConfigModem = ConfigureAdslProgressDialog.constr(this);
        dialogWaitingRebootModem = RebootProgressDialog.constr(this);

        checkIfModemConnected();
    }

    @Override
    protected void onDestroy() {
        // The detection loop and the chart loop test this flag on every iteration; it is volatile
        // so those threads see the change.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Same tablet test used for the drawer setup and the chart height.
     */
    private boolean isTablet() {
        return UIUtils.isTablet(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // If using drawerToggle, allow it to respond to orientation change.

            if (!UIUtils.isTablet(this)) {
                // The toggle exists only on phones; any exception during the orientation change is
                // logged rather than thrown.
                drawerToggle.onConfigurationChanged(newConfig);
            }
        } catch (Exception ex) {
            Log.i("GCM orientation error", "une erreur s est produite lors de l ortientation: " + ex.getMessage());
        }
    }


    /**
     * About dialog, shared by the drawer's second item and the feedback menu entry.
     */
    private void navigateToHelp() {
        //Inflate the layout for this fragment
        View messageView = getLayoutInflater().inflate(
                R.layout.message_several_text, null, false);
        // When linking text, force to always use default color. This works
        // around a pressed color state bug.
        TextView textView = (TextView) messageView
                .findViewById(R.id.textViewSeveralText);
        int defaultColor = textView.getTextColors().getDefaultColor();
        textView.setTextColor(defaultColor);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(R.string.about);
        builder.setView(messageView);
        builder.create();
        builder.show();
    }

    @Subscribe
    public void onNavigationItemSelected(NavItemSelectedEvent event) {
        Timber.d("Selected: %1$s", event.getItemPosition());

        // Position 0 is home: show the toast when allowed, then close the drawer. Position 1 opens
        // the about dialog. Other positions do nothing.
        switch (event.getItemPosition()) {
            case 0:
                Context context = getApplicationContext();
                CharSequence text = "Vous êtes actuellement sur la page d'acceuil";
                int duration = Toast.LENGTH_SHORT;

                if (isOkToDisplayHomeMessage) {
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                }


                DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                mDrawerLayout.closeDrawers();
                break;
            case 1:
                navigateToHelp();
                break;
        }
    }

    public String getDefaultGateway() {
        try {
            wifii = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            dhcp = wifii.getDhcpInfo();
            s_gateway = Formatter.formatIpAddress(dhcp.gateway).trim();//gateway

            // get ip addresse of smartphone
            myIpAddress = Formatter.formatIpAddress(wifii.getConnectionInfo().getIpAddress());

            Log.i("GCM param wifi", "DG: " + s_gateway + ", MyIpAddress: " + myIpAddress);
        } catch (Exception e) {
            Log.i("GCM Error", "Error get default gateway");
        }

        return s_gateway;
    }

    /**
     * Finds the status buttons, shows the wait dialog, and starts the thread that polls the
     * gateway until the screen is destroyed.
     */
    public void checkIfModemConnected() {
        adslButton = (Button) findViewById(R.id.buttonAdsl);
        pppButton = (Button) findViewById(R.id.buttonPPP);
        dnsButton = (Button) findViewById(R.id.buttonDNS);
        httpButton = (Button) findViewById(R.id.buttonHttp);


        // A single ModemParam is reused across passes and updated with the address, credentials
        // and model on each detected pass.
        ModemParam modemParam = new ModemParam();
        if (!dialogWaitingForModem.isShowing()) {
            handlerShow.sendEmptyMessage(0);
        }


        Runnable myRunnable = new Runnable() {
            public void run() {

                boolean boocleDetect = true;
                // Each pass reads the gateway, probes it, classifies the model, reads the line
                // state and posts a redraw. The loop pauses 5 s when there is no modem or no Wi-Fi
                // address, and 10 s after a detected pass or an exception.
                while (boocleDetect && !destroyed) {
                    Log.i("GCM while Check", "Je suis entrain de checker le modem");
                    try {


                        defaultGateways = getDefaultGateway();
                        // The SNMP probe is skipped once firmware without SNMP has been seen, and
                        // resCheckRo then keeps its last value.
                        if (modemSupportSNMP) {
                            resCheckRo = connecteurModem.detectModemViaSnmpRo(defaultGateways);
                        }
                        if (!defaultGateways.equals("0.0.0.0") && !myIpAddress.equals("0.0.0.0")) {
                            // When the SNMP reply names both the ge31- and r111 markers,
                            // credentials are set without an HTTP probe. Otherwise HTTP is tried
                            // with one credential pair and, if it returns "unknown", retried with
                            // a second pair.
                            if ((resCheckRo.toLowerCase().indexOf("ge31-") != -1) && (resCheckRo.toLowerCase().indexOf("r111") != -1)) {
                                login_interface = "root";
                                password_interface = "ctAdmin";
                            } else {
                                login_interface = "root";
                                password_interface = "ctAdmin";
                                resCheckHttp = connecteurModem.checkConnectionByHttp(defaultGateways, login_interface, password_interface);
                                Log.i("GCM", "Je suis iciiiiiiiiiiiiiii: " + resCheckHttp);
                                if (resCheckHttp.equals("unknown")) {
                                    Log.i("GCM", "Je suis iciiiiiiiiiiiiiii 12345: " + resCheckHttp);
                                    login_interface = "root";
                                    password_interface = "12345";
                                    resCheckHttp = connecteurModem.checkConnectionByHttp(defaultGateways, login_interface, password_interface);
                                }
                            }

                            // All three probes "unknown" means nothing answered as a modem: show
                            // the wait dialog, grey the status, mark the modem disconnected and
                            // retry in 5 s.
                            if (resCheckHttp.equals("unknown") && resCheckRo.equals("unknown") && resCheckRw.equals("unknown")) {// Check if not modem
                                if (!dialogWaitingForModem.isShowing()) {
                                    handlerShow.sendEmptyMessage(0);
                                }
                                handlerServiceUn.sendEmptyMessage(0);
                                modemIsConnected = false;
                                try {
                                    Thread.sleep(5000);
                                } catch (Exception e) {
                                    Log.i("GCM check Modem", "error on sleep check modem");
                                }
                            } else {// Modem detected
                                Log.i("GCM check Modem", "modem detected !!!!");
                                // The first detection after waiting closes the wait dialog. Later
                                // detections count toward hiding a reboot or configuration dialog,
                                // so with 10 s pauses such a dialog closes about 30 s after the
                                // wait dialog did.
                                if (dialogWaitingForModem.isShowing()) {
                                    handlerHide.sendEmptyMessage(0);
                                } else {
                                    compteurNbrTryHideRebootOrConfig++;
                                    if (compteurNbrTryHideRebootOrConfig > 2) {
                                        if (dialogWaitingRebootModem.isShowing()) {
                                            handlerRebootHide.sendEmptyMessage(0);
                                        }
                                        if (dialogWaitingConfigModem.isShowing()) {
                                            handlerConfigAdslHide.sendEmptyMessage(0);
                                        }
                                        compteurNbrTryHideRebootOrConfig = 0;
                                    }
                                }
                                modemIsConnected = true;

                                modemParam.setIp(defaultGateways);
                                modemParam.setLogin(login_interface);
                                modemParam.setPassword(password_interface);
                                // The generic manager is built only when its flag is set. The
                                // model branches below normally replace it on the same pass.
                                if (isMyFirstTimeToInstanceMainManger) {
                                    mainManager = new MainManager(defaultGateways, login_interface, password_interface);
                                    isMyFirstTimeToInstanceMainManger = false;
                                }

                                //models not supporting SNMP
                                if (resCheckHttp.toUpperCase().indexOf("A111-306SSG-T02_R01") > -1 ||
                                        resCheckHttp.toUpperCase().indexOf("C111-312SSG-C01_R04") > -1 ||
                                        resCheckHttp.toUpperCase().indexOf("C111-312SSG-C01_R02") > -1 ||
                                        resCheckHttp.toUpperCase().indexOf("B011-306SSG-C01_R01") > -1 ||
                                        resCheckHttp.toUpperCase().indexOf("A111-306SSG-C01_R02") > -1 ||
                                        resCheckHttp.toUpperCase().indexOf("B011-306SSG-C02_R02") > -1 ||
                                        resCheckHttp.toUpperCase().indexOf("A111-306SSG-C01_R02_RC1") > -1 ||
                                        resCheckHttp.toUpperCase().indexOf("C111-312SSG-C01_R05") > -1) {

                                    modemSupportSNMP = false;
                                    disableSNMP = true;

                                } else {

                                    modemSupportSNMP = true;
                                    disableSNMP = false;
                                }

                                // Detect the modem model from the firmware version strings
                                if (resCheckHttp.toLowerCase().indexOf("r111") > -1 || resCheckRo.toLowerCase().indexOf("r111") > -1 || resCheckRw.toLowerCase().indexOf("r111") > -1) {
                                    model_modem = "AR-5340";
                                    login_interface = "root";
                                    password_interface = "ctAdmin";
                                    modemParam.setModelModem(model_modem);

                                    if (newModelFirstTime) {
                                        newModelFirstTime = false;
                                        ar5340 = new AR5340(defaultGateways, login_interface, password_interface);
                                    }

                                    mainManager = ar5340;
                                }
                                if (resCheckHttp.toLowerCase().indexOf("c111") > -1 || resCheckRo.toLowerCase().indexOf("c111") > -1 || resCheckRw.toLowerCase().indexOf("c111") > -1) {
                                    model_modem = "Ct-5367";
                                    modemParam.setModelModem(model_modem);
                                    if (newModelFirstTime) {
                                        newModelFirstTime = false;
                                        ct5367 = new CT5367(defaultGateways, login_interface, password_interface);
                                    }
                                    mainManager = ct5367;
                                }

                                if (resCheckHttp.toLowerCase().indexOf("k111") > -1 || resCheckRo.toLowerCase().indexOf("k111") > -1 || resCheckRw.toLowerCase().indexOf("k111") > -1) {
                                    model_modem = "AR-5377ug";
                                    modemParam.setModelModem(model_modem);
                                    if (newModelFirstTime) {
                                        newModelFirstTime = false;
                                        ar5377 = new AR5377(defaultGateways, login_interface, password_interface);
                                    }
                                    mainManager = ar5377;
                                }

                                if (resCheckHttp.toLowerCase().indexOf("a111") > -1 || resCheckRo.toLowerCase().indexOf("a111") > -1 || resCheckRw.toLowerCase().indexOf("a111") > -1) {
                                    model_modem = "CT-5361T";
                                    modemParam.setModelModem(model_modem);
                                    if (newModelFirstTime) {
                                        newModelFirstTime = false;
                                        ct5361T = new CT5361T(defaultGateways, login_interface, password_interface);
                                    }
                                    mainManager = ct5361T;
                                }

                                if (resCheckHttp.toLowerCase().indexOf("ge31-") > -1 || resCheckRo.toLowerCase().indexOf("ge31-") > -1 || resCheckRw.toLowerCase().indexOf("ge31-") > -1) {
                                    model_modem = "AR-5310";
                                    login_interface = "root";
                                    password_interface = "ctAdmin";
                                    modemParam.setModelModem(model_modem);
                                    // Unlike the other branches, AR-5310 also rebuilds its
                                    // instance whenever it is still null.
                                    if (newModelFirstTime || ar5310 == null) {
                                        newModelFirstTime = false;
                                        ar5310 = new AR5310(defaultGateways, login_interface, password_interface);
                                    }
                                    mainManager = ar5310;
                                }

                                Log.i("GCM error ", "Before test!!!!!!!");
                                try {
                                    // Reads the rates, public address, gateway and WAN status. A
                                    // failure here keeps the previous values and marks the model
                                    // for rebuilding on the next pass.
                                    debitUploadStream = mainManager.getDebitUpStreamStream();
                                    debitDownloadStream = mainManager.getDebitDownStreamStream();
                                    public_ip = mainManager.getIpExternWAN();
                                    adressDefaultgateway = mainManager.getdefaultGateway();

                                    etat_interface_ppp = mainManager.getStatusWAN();
                                } catch (Exception e) {
                                    Log.i("GCM error", "Error on getting modem data ");
                                    newModelFirstTime = true;
                                }

                                // When the shared HTML holds an error-reading-URL marker, both
                                // build flags are reset so the next pass builds new managers.
                                if (MainManager.getSharedInfoHtml().toLowerCase().indexOf("error reading url") > -1) {
                                    newModelFirstTime = true;
                                    isMyFirstTimeToInstanceMainManger = true;
                                }

                                // An upstream rate of 0 means the line is down: PPP, DNS and HTTP
                                // all show down and the rates are zeroed. Otherwise the downstream
                                // text is parsed with spaces removed, so "8 000" gives 8000. A
                                // rate that is not a number throws, and the pass ends in the outer
                                // catch with a 10 s pause.
                                if (Integer.parseInt(debitUploadStream) == 0) {
                                    adsl_State = " Idle ";
                                    ppp_GState = ""; //Default static value of connection PPP
                                    valeurDownload = 0;
                                    valeurUpload = 0;

                                    http_state = "no";
                                    dns_state = "disable";
                                } else {
                                    valeurDownload = Integer.parseInt(debitDownloadStream.replace(" ", ""));
                                    valeurUpload = Integer.parseInt(debitUploadStream.replace(" ", ""));
                                    adsl_State = " oki ";

                                    // PPP counts as up for the WAN status "up" or "connected", and
                                    // only then is the DNS/HTTP check started on its own thread.
                                    if (etat_interface_ppp.equals("up") || etat_interface_ppp.equals("connected")) {
                                        ppp_GState = "oki too";

                                        //Check DNS et HTTP
                                        checkDNSHttp();

                                    } else {
                                        ppp_GState = "";
                                        http_state = "no";
                                        dns_state = "disable";
                                    }

                                }
                                // handlerService is posted next so the status area redraws from
                                // the fields set above before the 10 s pause.
                                Log.i("GCM info check", "STOP ICI");
                                // Refresh the status on the main screen
                                handlerService.sendEmptyMessage(0);

                                try {
                                    Thread.sleep(10000);
                                } catch (Exception e) {
                                    Log.i("GCM check Modem", "error on sleep check modem");
                                }


                            }

                        } else {
                            // No usable Wi-Fi addresses: grey the status, show the wait dialog,
                            // and retry in 5 s.
                            Log.i("GCM check Modem", "je suis ici jdoe!!!!");
                            // Reset the status on the main screen
                            handlerServiceUn.sendEmptyMessage(0);

                            if (!dialogWaitingForModem.isShowing()) {
                                handlerShow.sendEmptyMessage(0);
                            }
                            try {
                                Thread.sleep(5000);
                            } catch (Exception e) {
                                Log.i("GCM check Modem", "error on sleep check modem");
                            }

                        }
                    } catch (Exception e) {
                        // Any unexpected failure in a pass is logged, and the loop waits 10 s
                        // before the next try.
                        Log.i("GCM check Modem", "error on main while");
                        try {
                            Thread.sleep(10000);
                        } catch (Exception ex) {
                            Log.i("GCM check Modem", ex.getMessage());
                        }
                    }
                }


            }
        };
        // A plain thread; the only thing that ends it is the destroyed flag checked at the top of
        // each pass.
        Thread myThread = new Thread(myRunnable);
        myThread.start();
    }

    /**
     * ***************** Bandwidth Implementation ***********************
     */
    private void addEntry() {
        // Called from the sampling thread once per cycle. When the chart has no data it only logs.
        LineData data = mChart.getData();

        if (data != null) {
            indexData++;
            // The chart's data is changed only on the UI thread, which draws the chart.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Download is data set 0 and upload is set 1. Both are created on first use on
                    // the UI thread, in a runnable posted ahead of the one that adds their first
                    // entries.
                    LineDataSet setDown = data.getDataSetByIndex(0);
                    LineDataSet setUpload = data.getDataSetByIndex(1);

                    if (setDown == null) {
                        setDown = createSetDownload();
                        data.addDataSet(setDown);
                    }
                    if (setUpload == null) {
                        setUpload = createSetUpload();
                        data.addDataSet(setUpload);
                    }
                }
            });

            //Status ADSL
            if (modemIsConnected && adsl_State.equals(" oki ") && disableSNMP == false) {
                // Samples only when a modem is connected, ADSL shows " oki " and SNMP is not
                // disabled. Otherwise a zero point is plotted and the thread waits 4 s.
                try {
                    // CalculBandwidh is called before each counter read, and the reads sit on
                    // either side of a 2 s pause. Throughput is the octet difference divided by
                    // the elapsed milliseconds in whole-number long arithmetic, i.e. bytes per ms,
                    // roughly kB/s. For example, 1,000,000 then 1,400,000 octets over 2000 ms
                    // gives 200.
                    mainManager.CalculBandwidh();
                    long debTime = System.currentTimeMillis();
                    Long down1 = mainManager.getInOctect();
                    Long upload1 = mainManager.getOutOctect();

                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        Log.i("GCM sleep error", "une erreur s'est produite lors de calcul de la bande passante");
                    }

                    mainManager.CalculBandwidh();

                    long finTime = System.currentTimeMillis();
                    Long down2 = mainManager.getInOctect();
                    Long upload2 = mainManager.getOutOctect();

                    download = (down2 - down1) / (finTime - debTime);

                    // Samples are capped at the line rate divided by 8, which turns kb/s into
                    // kB/s. For example, an 8000 kb/s line caps download at 1000.
                    if (download > (valeurDownload / 8)) {
                        download = valeurDownload / 8;
                    }

                    upload = (upload2 - upload1) / (finTime - debTime);
                    if (upload > (valeurUpload / 8)) {
                        upload = valeurUpload / 8;
                    }
                    // The sample time, formatted as hours, minutes and seconds, becomes the X
                    // label for this point.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    String currentDateandTime = sdf.format(new Date());
                    d = valeurDownload;
                    u = valeurUpload;

                    Log.i("GCM value bandwidht", "Download  = " + download + ", Upload = " + upload);
                    // The maxima only ever increase, so they hold the highest sample since the
                    // activity started.
                    if (download > maxDownload) {
                        maxDownload = download;
                    }
                    if (upload > maxUpload) {
                        maxUpload = upload;
                    }
                    // Copied into final locals so the posted runnable plots this sample even if a
                    // later cycle changes the fields first.
                    final float down = (float) download, up = (float) upload;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Each entry's X index is the current entry count of its set, so
                            // points are appended in order next to the new label.
                            data.addXValue(currentDateandTime);
                            data.addEntry(new Entry(down, data.getDataSetByIndex(0)
                                    .getEntryCount()), 0);
                            data.addEntry(new Entry(up, data.getDataSetByIndex(1)
                                    .getEntryCount()), 1);
                        }
                    });


                    //Printing values MAX DOWNLOAD , MAX UPLOAD
                    handlerValueDownUp.sendEmptyMessage(0);
                } catch (Exception e) {
                    Log.i("GCM bandwidth", "Error get value bandwidth");
                }
            } else {
                // Zero points still get a time label, so the X axis keeps moving while the line is
                // down.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                String currentDateandTime = sdf.format(new Date());
                runOnUiThread(new Runnable() {
                    public void run() {
                        data.addXValue(currentDateandTime);
                        data.addEntry(new Entry(0f, data.getDataSetByIndex(0)
                                .getEntryCount()), 0);
                        data.addEntry(new Entry(0f, data.getDataSetByIndex(1)
                                .getEntryCount()), 1);
                    }
                });

                //Réinitialiser les valeurs
                handlerValueDownUpAdslDown.sendEmptyMessage(0);

                try {
                    // This 4 s wait, plus the loop's 1 s sleep, sets the pace of zero points at
                    // about one every 5 s.
                    Thread.sleep(4000);
                } catch (Exception e) {
                    Log.i("GCM sleep error", "une erreur s'est produite lors de calcul de la bande passante");
                }
            }
            // Keeps the last 20 points in view. For example, with 35 labels the view starts at X
            // index 15.
            runOnUiThread(new Runnable() {
                public void run() {
                    // let the chart know it's data has changed
                    mChart.notifyDataSetChanged();

                    // limit the number of visible entries
                    mChart.setVisibleXRangeMaximum(20);

                    // move to the latest entry
                    mChart.moveViewToX(data.getXValCount() - 20);
                }
            });

        } else {
            Log.i("GCM charting", "Aucune données");
        }
    }

    /**
     * Download series: green, filled, smoothed, on the left axis, with value labels hidden.
     */
    private LineDataSet createSetDownload() {

        LineDataSet set = new LineDataSet(null, "Download (kB/s)");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.rgb(127, 255, 0));
        set.setDrawCubic(true);
        set.setDrawFilled(true);
        set.setCircleColor(Color.WHITE);
        set.setLineWidth(2f);
        set.setCircleSize(2f);
        set.setFillAlpha(65);
        set.setFillColor(Color.rgb(127, 255, 0));
        set.setHighLightColor(Color.rgb(127, 255, 0));
        set.setValueTextColor(Color.GREEN);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }

    /**
     * Upload series: styled like download but in holo blue, with a different highlight colour.
     */
    private LineDataSet createSetUpload() {

        LineDataSet set = new LineDataSet(null, "Upload (kB/s)");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(ColorTemplate.getHoloBlue());
        set.setCircleColor(Color.WHITE);
        set.setLineWidth(2f);
        set.setDrawCubic(true);
        set.setCircleSize(2f);
        set.setFillAlpha(65);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextColor(Color.BLUE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }

    /**
     * Calls addEntry and then sleeps 1 s, until destroyed. Together with addEntry's own waits, a
     * point appears about every 3 s while sampling and about every 5 s otherwise.
     */
    private void feedMultiple() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!destroyed) {
                    addEntry();

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Chart selection events are only logged.
        Log.i("Entry selected", e.toString());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }


    /********************************************************************/
    /****************************** END BandWidth ***********************/
    /********************************************************************/

    /**
     * *************** config LAN *******************
     */

    private void startConfigLan() {

        new Thread(new Runnable() {
            // There are two paths. AR-5310 edits a configuration file fetched over TFTP, while
            // other models pass login@domain and the password straight to configLan. The outcome
            // reaches the user through handlerConfigurationSuccess or handlerErrorOnConfigure.
            public void run() {
                if (model_modem.equals("AR-5310")) {
                    try {
                        // Deletes earlier cache files whose names contain ar5310, so a stale copy
                        // is never read or uploaded.
                        File cacheDir = getCacheDir();
                        File[] files = cacheDir.listFiles();
                        if (files != null) {
                            // remove the previous ar5310 files from the cache
                            for (File toDeleteFolder : files) {
                                if (toDeleteFolder.getName().indexOf("ar5310") > -1) {
                                    toDeleteFolder.delete();
                                }

                            }
                        }

                        String path = getCacheDir() + "/";
                        // A local TFTP endpoint rooted in the cache directory, for both reads and
                        // writes, with a 2 s socket timeout. It is shut down in the finally block
                        // whether configLan returns or throws.
                        TFTPClientNet ts = new TFTPClientNet(new File(path),
                                new File(path), TFTPClientNet.ServerMode.GET_AND_PUT);
                        ts.setSocketTimeout(2000);

                        Log.i("GCM TFTP", "TFTP Server running.");

                        Boolean getBackupFileFromModem;
                        try {
                            Thread.sleep(2000);
                            // The phone's Wi-Fi address goes to configLan in place of a login. A
                            // true result is treated as the backup ar5310.conf now being in the
                            // cache, which the read below depends on.
                            getBackupFileFromModem = mainManager.configLan(myIpAddress, "");
                            Log.i("GCM result config", "Result config LAN: " + getBackupFileFromModem);
                        } finally {
                            // Stop TFTP server
                            ts.shutdown();
                        }

                        if (getBackupFileFromModem) {

                            // Only logs whether ar5310.conf is present; the read below opens it
                            // either way.
                            File[] files1 = cacheDir.listFiles();
                            if (files1 != null) {
                                for (File toDeleteFolder : files1) {
                                    if (toDeleteFolder.getName().equals("ar5310.conf")) {
                                        Log.i("GCM files", "le fichier exist");
                                    }

                                }
                            }

                            // Convert File Set PPP values
                            BufferedReader br = new BufferedReader(new FileReader(getCacheDir() + "/ar5310.conf"));
                            StringBuilder sb = new StringBuilder();
                            // Reads the whole file, line by line, into one string with newline
                            // endings.
                            String line = br.readLine();

                            while (line != null) {
                                sb.append(line);
                                sb.append("\n");
                                line = br.readLine();
                            }
                            String allFile = sb.toString();
                            br.close();

                            //Getting user Name to change
                            int firstU = allFile.indexOf("<Username>");
                            // The first Username value starts 10 characters after its tag, which
                            // is the length of "<Username>". For example, a tag at index 100 gives
                            // a value running from 110 up to the closing tag.
                            String pppUToChange1 = allFile.substring(firstU + 10, allFile.indexOf("</Username>", firstU + 2));

                            //Getting PPP password to change
                            String pppPToChange1 = allFile.substring(allFile.indexOf("<Password>", firstU + 2), allFile.indexOf("</Password>", firstU + 2));

                            // The second Username element is searched for just past the first tag.
                            // Each password substring starts at its <Password> tag, so it includes
                            // the opening tag but not the closing one.
                            int firstU2 = allFile.indexOf("<Username>", firstU + 5);
                            String pppUToChange2 = allFile.substring(firstU2 + 10, allFile.indexOf("</Username>", firstU2 + 2));

                            //Getting PPP password to change
                            String pppPToChange2 = allFile.substring(allFile.indexOf("<Password>", firstU2 + 2), allFile.indexOf("</Password>", firstU2 + 2));


                            Log.i("GCM convert file", "Login1: " + pppUToChange1 + ", Login2: " + pppUToChange2);

                            String logA = loginAdsl.getText().toString().trim();
                            String passA = passADSL.getText().toString().trim();
                            String domain = domainSpinner.getSelectedItem().toString();
                            // Every occurrence of each old login is replaced with login@domain.
                            // Each whole Password element is replaced by one holding the Base64
                            // form of the new password.
                            allFile = allFile.replace(pppUToChange1, logA + "@" + domain);
                            allFile = allFile.replace(pppUToChange2, logA + "@" + domain);
                            Log.i("GCM convert file", "New PASS set");
                            allFile = allFile.replace(pppPToChange1 + "</Password>", "<Password>" + Base64Coder.encodeString(passA) + "</Password>");
                            allFile = allFile.replace(pppPToChange2 + "</Password>", "<Password>" + Base64Coder.encodeString(passA) + "</Password>");

                            //enregistrer le fichier avec les nouvelles conf 
                            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(new File(getCacheDir() + "/ar5310new.conf")));
                            bufferedWriter.write(allFile);
                            bufferedWriter.close();

                            //Upload du nouveau fichier 
                            TFTPServer server = new TFTPServer(getCacheDir() + "/");
                            // Sends the edited file back to the gateway. A false result throws, so
                            // the outer catch reports the error.
                            boolean resultUp = server.uploadFileToModem(defaultGateways);
                            Log.i("GCM resultat upload", " Upload File: " + resultUp);
                            if (!resultUp) {
                                throw new IOException("upload of ar5310new.conf failed");
                            }

                            Message msg = handlerConfigurationSuccess
                                    .obtainMessage();
                            // Set arg1 = 1 to show toast message
                            msg.arg1 = 1;
                            handlerConfigurationSuccess.sendMessage(msg);
                            // The configuration dialog is shown only when no other progress dialog
                            // is up. The detection loop later hides it once the modem answers
                            // again.
                            if (!dialogWaitingRebootModem.isShowing() && !dialogWaitingForModem.isShowing() && !dialogWaitingConfigModem.isShowing()) {
                                handlerConfigAdslShow.sendEmptyMessage(0);
                            }
                        } else {
                            Message msg = handlerErrorOnConfigure.obtainMessage();
                            // Set arg1 = 1 to show toast message
                            msg.arg1 = 1;
                            handlerErrorOnConfigure.sendMessage(msg);
                        }

                    } catch (Exception e) {

                        //send message handler error

                        Message msg = handlerErrorOnConfigure.obtainMessage();
                        // Set arg1 = 1 to show toast message
                        msg.arg1 = 1;
                        handlerErrorOnConfigure.sendMessage(msg);
                    }

                } else {
                    // Other models: read the form, show the configuration dialog, then let the
                    // model's manager apply login@domain with the password.
                    String logA = loginAdsl.getText().toString().trim();
                    String passA = passADSL.getText().toString().trim();
                    String domain = domainSpinner.getSelectedItem().toString();

                    if (!dialogWaitingRebootModem.isShowing() && !dialogWaitingForModem.isShowing() && !dialogWaitingConfigModem.isShowing()) {
                        handlerConfigAdslShow.sendEmptyMessage(0);
                    }

                    boolean reboot = mainManager.configLan(logA + "@" + domain, passA);

                    // A true result from configLan is reported as success; false shows the error
                    // toast.
                    if (reboot) {
                        Message msg = handlerConfigurationSuccess
                                .obtainMessage();
                        // Set arg1 = 1 to show toast message
                        msg.arg1 = 1;
                        handlerConfigurationSuccess.sendMessage(msg);
                    } else {
                        Message msg = handlerErrorOnConfigure
                                .obtainMessage();
                        // Set arg1 = 1 to show toast message
                        msg.arg1 = 1;
                        handlerErrorOnConfigure.sendMessage(msg);
                    }
                }

            }
        }).start();

    }

    /**
     * *************** Reboot Modem *******************
     */

    private void rebootModem() {
        new Thread(new Runnable() {
            public void run() {
                // Shows the reboot dialog unless another progress dialog is already up, then asks
                // the manager to reboot. On failure the dialog is hidden at once; on success it
                // stays until the detection loop has seen the modem again for three passes.
                if (mainManager != null) {

                    if (!dialogWaitingRebootModem.isShowing() && !dialogWaitingForModem.isShowing() && !dialogWaitingConfigModem.isShowing()) {
                        handlerRebootShow.sendEmptyMessage(0);
                    }


                    boolean res = mainManager.Reboot();
                    if (!res) {
                        handlerRebootHide.sendEmptyMessage(0);
                    }


                }
            }
        }).start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the feedback item is handled, and every item reports as consumed.
        switch (item.getItemId()) {

            case R.id.feedback:
                navigateToHelp();
                break;
        }
        return true;
    }

    private void checkDNSHttp() {
        new Thread(new Runnable() {
            public void run() {

                // Runs one DNS/HTTP check on its own thread. HTTP is tested only when DNS reports
                // "enable"; otherwise http_state keeps its previous value.
                if ((mainManager != null) && (onCheckingDNSHTTP == false)) {
                    onCheckingDNSHTTP = true;
                    try {

                        Log.i("GCM info", "DNS Test !!!");
                        dns_state = mainManager.getDNS();
                        if (dns_state.equals("enable")) {
                            Log.i("GCM error", "HTTP Test !!!");
                            http_state = mainManager.getHttp();

                        }
                    } catch (Exception e) {
                        Log.i("GCM error", "Test DNS or HTTP error ");
                        // A failure marks both DNS and HTTP down and sets the model up to be
                        // rebuilt on the next pass.
                        http_state = "no";
                        dns_state = "disable";
                        newModelFirstTime = true;
                    }

                    // The buttons are refreshed before the in-progress mark is cleared.
                    handlerDNSHttpService.sendEmptyMessage(0);
                    onCheckingDNSHTTP = false;
                }
            }
        }).start();

    }

    /**
     * Handler DNS et HTTP
     */
    Handler handlerDNSHttpService = new Handler() {

        // Applies the same DNS and HTTP button rules as handlerService, without touching any other
        // status view.
        @Override
        public void handleMessage(Message msg) {
            // Refresh the DNS and HTTP buttons
            Log.i("GCM DNSHttp ", "je suis ici !!!");
            try {


                //Button DNS
                if (dns_state.equals("enable")) {
                    dnsButton.setBackground(getResources().getDrawable(R.drawable.connection_up));

                } else if (dns_state.equals("unknown")) {
                    dnsButton.setBackground(getResources().getDrawable(R.drawable.connection_unknwon));
                } else {
                    dnsButton.setBackground(getResources().getDrawable(R.drawable.connection_down));

                }

                //Button Http
                if (http_state.equals("yes")) {
                    httpButton.setBackground(getResources().getDrawable(R.drawable.connection_up));
                } else if (http_state.equals("unknown")) {
                    httpButton.setBackground(getResources().getDrawable(R.drawable.connection_unknwon));
                } else {
                    httpButton.setBackground(getResources().getDrawable(R.drawable.connection_down));
                }

            } catch (Exception e) {
                Log.i("GCM DNSHttp", "Error DNS & HTTP");
            }
        }

    };


}
