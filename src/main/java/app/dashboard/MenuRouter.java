/*
 * Maps a menu code string to one screen launch, so a dashboard grid and a side menu can share one
 * switchboard. The host activity passes a code to openMenuItem, which walks an if/else chain and
 * starts at most one activity. Purchase codes fill an Intent with a fixed set of string extras
 * that tell the target screen which product type, prompts and flow to use. Other codes open plain
 * screens, a web view or an external link. The settings code may first show a password dialog
 * built in showPasswordDialog, which re-reads the stored password when its button is pressed.
 */
package app.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.DaftarkanAgenActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.HistoryTrxActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.ListDownlineActivity;
import com.quasarix.otoreport.ListPengirim;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.PriceListActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StrukActivity;
import com.quasarix.otoreport.SubKategoriActivity;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TransaksiDownlineActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.MemberInfo;

/**
 * Holds the host activity, which is the launch context for every route and the owner of the
 * dialogs, plus a schedule flag. No route keeps state between calls, so one instance can be reused
 * for many taps.
 */
public class MenuRouter {
    /**
     * Used as the Context for each new Intent, for startActivity, for reading the default
     * SharedPreferences, and as the parent of the lock and error dialogs, so it must be a live
     * Activity whenever a menu item is opened.
     */
    Activity activity;
    MemberInfo config;
    /**
     * Passed unchanged as the "modejadwal" extra on every purchase route, and on no other route;
     * it is a String, not a boolean.
     */
    String scheduleMode;
    /**
     * Two-argument form for callers with no schedule context; scheduleMode then defaults to "0",
     * so purchase screens receive modejadwal "0".
     */
    public MenuRouter(Activity act, MemberInfo config){
        this.activity = act;
        this.config = config;
        this.scheduleMode = "0";
    }
    /**
     * Same as the two-argument form but lets the caller choose the value forwarded as modejadwal,
     * for example "1" from a schedule screen; the value is stored as given, without checks.
     */
    public MenuRouter(Activity act, MemberInfo config, String scheduleMode){
        this.activity = act;
        this.config = config;
        this.scheduleMode = scheduleMode;
    }

    /**
     * Compares kode with String.equals against each literal in turn, builds the matching Intent
     * and starts it at once. The comparison is exact and case-sensitive, so " 248347" or
     * "SIDEMENU20235" match nothing. Each literal appears once, and an unknown code falls through
     * every branch and does nothing. Numeric codes come from the dashboard grid and "sidemenu"
     * codes from the side menu.
     */
    public void openMenuItem(String kode) {
        // An empty code returns without effect. A null code is not handled: calling isEmpty on it
        // throws NullPointerException, so callers must pass a non-null string.
        if (!kode.isEmpty()) {
            // A single local reused by every branch; each branch assigns it before use, and the
            // settings branch may leave it unassigned when it shows the password dialog instead.
            Intent i;
            // Codes 248347, 248348 and 248358 open IsiPulsaActivity with flowmenu "5". Of the
            // three, only 248358 also sends non-empty end-user and quantity prompt texts.
            if (kode.equals("248347")) {
                i = new Intent(this.activity, IsiPulsaActivity.class);
                // The purchase branches share one set of keys: jenis names the product group,
                // title the header, descnotujuan the label for the destination field, styleinput
                // the input style, and the titlenoenduser/textnoenduser/styleinputenduser and
                // titleqty/textqty/styleinputqty triples the optional buyer-phone and amount
                // prompts. An empty title and text pair, as here, is how a branch sends no
                // buyer-phone or amount prompt.
                i.putExtra("jenis","REGULER");
                i.putExtra("title","PULSA REGULER");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","");
                i.putExtra("textnoenduser","");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","");
                i.putExtra("textqty","");
                i.putExtra("styleinputqty","0");
                // Across this method, flowmenu follows the target screen: "1" and "5" go with
                // IsiPulsaActivity, "2" with PilihProdukActivity, "3" and "4" with
                // PilihKategoriActivity, and "6" with SubKategoriActivity. Keep that pairing when
                // adding a product.
                i.putExtra("flowmenu","5");
                // subkategori is "0" and tujuan is "" in every purchase branch, so the target
                // screen always starts with no preselected sub-category and an empty destination.
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                // Forwards the constructor's scheduleMode, so the same code opens the same screen
                // in normal or schedule mode depending on how this router was built.
                i.putExtra("modejadwal",scheduleMode);
                // Launches on the caller's current task with no extra flags, so the back button
                // returns to the host activity.
                this.activity.startActivity(i);
            }
            else if (kode.equals("248360")) {
                i = new Intent(this.activity, IsiPulsaActivity.class);
                i.putExtra("jenis","TRANSFER");
                i.putExtra("title","PULSA TRANSFER");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","1");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248348")) {
                i = new Intent(this.activity, IsiPulsaActivity.class);
                i.putExtra("jenis","DATA");
                i.putExtra("title","PAKET DATA");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","");
                i.putExtra("textnoenduser","");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","");
                i.putExtra("textqty","");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","5");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248329")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","HPPASCA");
                i.putExtra("title","KARTU PASCABAYAR");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248324")) {
                i = new Intent(this.activity, IsiPulsaActivity.class);
                i.putExtra("jenis","BYU");
                i.putExtra("title","PULSA BY.U");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","1");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248349")) {
                i = new Intent(this.activity, IsiPulsaActivity.class);
                i.putExtra("jenis","SMSTEL");
                i.putExtra("title","PAKET TELPON &amp; SMS");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","");
                i.putExtra("textnoenduser","");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","");
                i.putExtra("textqty","");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","1");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);

            }
            else //Promo Outlet
            if (kode.equals("294582")) {
                // Web-view routes send only "target" and modekhusus "1". They carry no jenis or
                // modejadwal, so scheduleMode has no effect here.
                i = new Intent(this.activity, WebViewActivity.class);
                i.putExtra("target", "https://tsel.me/PromoMurahOutlet");
                i.putExtra("modekhusus","1");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248359")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","DIGIPOS");
                i.putExtra("title","DIGIPOS TELKOMSEL");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248358")) {
                i = new Intent(this.activity, IsiPulsaActivity.class);
                i.putExtra("jenis","VOUCHER");
                i.putExtra("title","SN = KODE VOUCHER");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","5");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248336")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","INJISAT");
                i.putExtra("title","AKTIVASI VOUCHER INDOSAT");
                i.putExtra("descnotujuan","Nomor Barcode:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248337")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","INJTSEL");
                i.putExtra("title","AKTIVASI VOUCHER TELKOMSEL");
                i.putExtra("descnotujuan","Nomor Barcode:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248334")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","INJTRI");
                i.putExtra("title","AKTIVASI VOUCHER THREE");
                i.putExtra("descnotujuan","Nomor Barcode:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248332")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","INJAX");
                i.putExtra("title","AKTIVASI VOUCHER AXIS");
                i.putExtra("descnotujuan","Nomor Barcode:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("261522")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","INJSMART");
                i.putExtra("title","AKTIVASI VOUCHER SMARTFREN");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("261525")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","INJXL");
                i.putExtra("title","AKTIVASI VOUCHER XL");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("290308")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","INJECT");
                i.putExtra("title","Inject Voucher Massal");
                i.putExtra("descnotujuan","Seri Voucher :");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248361")) {
                i = new Intent(this.activity, PilihProdukActivity.class);
                i.putExtra("jenis","CEKVC");
                i.putExtra("title","CEK ISI VOUCHER");
                i.putExtra("descnotujuan","Nomor Barcode:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","2");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            } else if (kode.equals("248356")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis", "WALLET");
                i.putExtra("title", "SALDO E-WALLET");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "");
                i.putExtra("textnoenduser", "");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "");
                i.putExtra("textqty", "");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "3");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                this.activity.startActivity(i);
            } else if (kode.equals("248357")) {
                i = new Intent(this.activity, PilihProdukActivity.class);
                i.putExtra("jenis","MAKARTU");
                i.putExtra("title","TAMBAH MASA AKTIF KARTU");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","1");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","2");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248351")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","TOKEN");
                i.putExtra("title","TOKEN LISTRIK");
                i.putExtra("descnotujuan","ID Pelanggan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","");
                i.putExtra("textnoenduser","");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","");
                i.putExtra("textqty","");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248350")) {
                i = new Intent(this.activity, IsiPulsaActivity.class);
                i.putExtra("jenis","PLNPASCA");
                i.putExtra("title","PLN PASCABAYAR");
                i.putExtra("descnotujuan","ID Pelanggan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","");
                i.putExtra("textnoenduser","");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","");
                i.putExtra("textqty","");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","1");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248333")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","TVPRA");
                i.putExtra("title","TV PRABAYAR");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248323")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","GAME");
                i.putExtra("title","PRODUK GAMES");
                i.putExtra("descnotujuan","Id Game:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            } else if (kode.equals("248325")) {
                i = new Intent(this.activity, PilihProdukActivity.class);
                i.putExtra("jenis", "WIFIID");
                i.putExtra("title", "VOUCHER WIFI ID");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "2");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248330")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","PROMO");
                i.putExtra("title","PRODUK PROMO");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","4");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248353")) {
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis","PDAM");
                i.putExtra("title","PDAM");
                i.putExtra("descnotujuan","ID Pelanggan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","");
                i.putExtra("textnoenduser","");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","");
                i.putExtra("textqty","");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","3");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248327")) {
                i = new Intent(this.activity, PilihProdukActivity.class);
                i.putExtra("jenis","TVKABEL");
                i.putExtra("title","TV KABEL");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","2");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248326")) {
                i = new Intent(this.activity, PilihProdukActivity.class);
                i.putExtra("jenis","PGN");
                i.putExtra("title","GAS NEGARA");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","2");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248328")) {
                i = new Intent(this.activity, PilihProdukActivity.class);
                i.putExtra("jenis","FINANCE");
                i.putExtra("title","TAGIHAN FINANCE");
                i.putExtra("descnotujuan","Nomor Kontrak:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","2");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("290312")) {
                // Web-view route with modekhusus "1" and no schedule extra, built the same way as
                // 294582.
                i = new Intent(this.activity, WebViewActivity.class);
                i.putExtra("target", "http://topup.example/wallet/portal");
                i.putExtra("modekhusus","1");
                this.activity.startActivity(i);
            }
            else if (kode.equals("290313")) {
                // PilihKategoriActivity with flowmenu "4"; the destination field is labelled
                // "Nomor Rekening :", with the buyer-phone and amount texts.
                i = new Intent(this.activity, PilihKategoriActivity.class);
                i.putExtra("jenis", "TARIK");
                i.putExtra("title", "Tarik Saldo Ke Rekening");
                i.putExtra("descnotujuan", "Nomor Rekening :");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "4");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248362")) {
                // The only SubKategoriActivity route and the only one with flowmenu "6". It also
                // sends "grupkategori" set to "Pembayaran", which no other branch sends.
                i = new Intent(this.activity, SubKategoriActivity.class);
                i.putExtra("grupkategori","Pembayaran");
                i.putExtra("jenis","VIRTUAL");
                i.putExtra("title","PRODUK LAINNYA");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","Nomor HP Pembeli");
                i.putExtra("textnoenduser","Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","Tentukan Jumlah");
                i.putExtra("textqty","Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","6");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248354")) {
                // IsiPulsaActivity with flowmenu "1", the "ID Pelanggan:" label and no optional
                // prompts, the same pattern as 248350.
                i = new Intent(this.activity, IsiPulsaActivity.class);
                i.putExtra("jenis","BPJS");
                i.putExtra("title","BPJS");
                i.putExtra("descnotujuan","ID Pelanggan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","");
                i.putExtra("textnoenduser","");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","");
                i.putExtra("textqty","");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","1");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248352")) {
                // IsiPulsaActivity with flowmenu "1" and no optional prompts; only jenis, title
                // and the destination label differ from 248354.
                i = new Intent(this.activity, IsiPulsaActivity.class);
                i.putExtra("jenis","TELKOM");
                i.putExtra("title","TELKOM / INDIHOME");
                i.putExtra("descnotujuan","Nomor Tujuan:");
                i.putExtra("styleinput","0");
                i.putExtra("titlenoenduser","");
                i.putExtra("textnoenduser","");
                i.putExtra("styleinputenduser","0");
                i.putExtra("titleqty","");
                i.putExtra("textqty","");
                i.putExtra("styleinputqty","0");
                i.putExtra("flowmenu","1");
                i.putExtra("subkategori","0");
                i.putExtra("tujuan","");
                i.putExtra("modejadwal",scheduleMode);
                this.activity.startActivity(i);
            }
            else if (kode.equals("248384")) {
                // From here the numeric routes open account screens with only "title" and "jenis".
                // They carry no modejadwal, so the router's scheduleMode has no effect on them.
                i = new Intent(this.activity, CekSaldoActivity.class);
                i.putExtra("title", "Info Akun");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248380")) {
                // Price list screen with an empty jenis.
                i = new Intent(this.activity, PriceListActivity.class);
                i.putExtra("title", "Daftar Harga");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248377")) {
                // Registered-sender list; sidemenu20234 opens the same screen with a different
                // title.
                i = new Intent(this.activity, ListPengirim.class);
                i.putExtra("title", "List No.Terdaftar");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248375")) {
                // Receipt-printing screen with an empty jenis.
                i = new Intent(this.activity, StrukActivity.class);
                i.putExtra("title", "Cetak Struk");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248374")) {
                // DaftarkanAgenActivity titled "Daftarkan Agen"; sidemenu20233 opens the same
                // class titled "Daftarkan Downline".
                i = new Intent(this.activity, DaftarkanAgenActivity.class);
                i.putExtra("title", "Daftarkan Agen");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248373")) {
                // TransferSaldoActivity; sidemenu20232 sends exactly the same extras.
                i = new Intent(this.activity, TransferSaldoActivity.class);
                i.putExtra("title", "Transfer Saldo");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248376")) {
                // Downline list with an empty jenis.
                i = new Intent(this.activity, ListDownlineActivity.class);
                i.putExtra("title", "List Downline");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248378")) {
                // Downline transaction count screen with an empty jenis.
                i = new Intent(this.activity, TransaksiDownlineActivity.class);
                i.putExtra("title", "Jumlah Trx Downline");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248372")) {
                // Deposit ticket screen titled "VIA BANK".
                i = new Intent(this.activity, TiketDepositActivity.class);
                i.putExtra("title", "VIA BANK");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248382")) {
                // The action string equals Intent.ACTION_VIEW, so Android picks any installed app
                // that handles the URI, or shows a chooser. If none can, startActivity throws
                // ActivityNotFoundException, which reaches the caller of openMenuItem.
                i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("https://t.me/example_info"));
                this.activity.startActivity(i);
            }
            else if (kode.equals("297892")) {
                // External link opened through ACTION_VIEW with no extras, like 248382.
                i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("http://wa.me/620000000002"));
                this.activity.startActivity(i);
            }
            else if (kode.equals("248388")) {
                // External link opened through ACTION_VIEW with no extras.
                i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("http://t.me/example_cs"));
                this.activity.startActivity(i);
            }
            else if (kode.equals("248391")) {
                // External link opened through ACTION_VIEW; the number is passed inside the URI,
                // not as an extra.
                i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("http://wa.me/+620000000001"));
                this.activity.startActivity(i);
            }
            else if (kode.equals("270105")) {
                // Web-view route with modekhusus "1"; the target string is handed to
                // WebViewActivity exactly as written.
                i = new Intent(this.activity, WebViewActivity.class);
                i.putExtra("target", "www.store.example");
                i.putExtra("modekhusus","1");
                this.activity.startActivity(i);
            }
            else if (kode.equals("270099")) {
                // Codes 270099, 270100, 270102 and 270104 each hand one fixed image URL to
                // ACTION_VIEW, so a browser or image viewer shows it outside the app.
                i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("https://blogger.googleusercontent.com/img/b/R29vZ2xl/AVvXsEifcI4xavLShhxRqSaf8GEHO-KnE0bJrdvtjeVb-sjUYQjbBZU_HKwsO3vn_S-vg5gYb3hDy_UBfqcUAcqQ8ZBHT3pwPse7Xbtx9E2eirovrtFG671ueKPEFNS7hocOHhQP0GzNNu5bm3eZn1QVeypnOC-DTTtEtgJruhFL5umve71cAOkR5knSpA/s2000/20220526_141237.png"));
                this.activity.startActivity(i);
            }
            else if (kode.equals("270100")) {
                // Image link through ACTION_VIEW, the same as 270099.
                i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("https://blogger.googleusercontent.com/img/b/R29vZ2xl/AVvXsEh5nEU5k1dA9wiSl7IYFSU9p6-x0pI6wuKZsKlls9N_G5yr7mH_agE03QWw0Zx3Dl9SHJul1bk1DV0BOWElGsRwjKL6qP2ftwiTE4C_wO7C8mol8BfSfXprhAot1tnPOFxRylxvrgNxjF7JafRQ6t4gkZn2ZMVdAYRBS4gauGfRL-uVATLsMM63sg/s2000/20220526_143420.png"));
                this.activity.startActivity(i);
            }
            else if (kode.equals("270102")) {
                // Image link through ACTION_VIEW, the same as 270099.
                i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("https://blogger.googleusercontent.com/img/b/R29vZ2xl/AVvXsEg2_jwlKgXOJwxDiwMkBeE_cHZ0mWQtYOlKAEqN-Iu_ND4f-xMVHlzdkpGUdxUKHfFdafm3z9nmRFGN-MOPs_bB6fR9WcBNubTkUs7sukwnPJOshqmJqFGWCIIMTgeGdEHdDRWkxUbI4xbRJhn1p2lsP-cIEkFYuu4jSvtsZbP-zOpMP7hmiSI8Aw/s2000/20220526_152133.png"));
                this.activity.startActivity(i);
            }
            else if (kode.equals("270104")) {
                // Image link through ACTION_VIEW, the same as 270099.
                i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("https://blogger.googleusercontent.com/img/b/R29vZ2xl/AVvXsEiSgJZRvBvnnGr6aKc-N_7-udYlredWW76qX66v3ykGUiWm9nT_USORDEWxCGJH_dwt53IKuss-E4FZJHQV-axUNPGuTM-vN_3gMAwt1d5C_1yyRRj3pJeMFj4EvwfjBPOt3iXYb_e8UD4hMqhMuLobL8XGyRKRc3MYPLCt33KX8XtyV-tMJ1v0kg/s2000/20220526_155526.png"));
                this.activity.startActivity(i);
            }
            else if (kode.equals("248399")) {
                // Transaction history with an empty title and jenis.
                i = new Intent(this.activity, HistoryTrxActivity.class);
                i.putExtra("title", "");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248400")) {
                // Codes 248400, 248396 and 248397 all open HistoryMutasiActivity with an empty
                // title. Only jenis tells them apart: "tambahsaldo", "transfersaldo" or
                // "tukarkomisi".
                i = new Intent(this.activity, HistoryMutasiActivity.class);
                i.putExtra("title", "");
                i.putExtra("jenis", "tambahsaldo");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248396")) {
                // Mutation history filtered by jenis "transfersaldo".
                i = new Intent(this.activity, HistoryMutasiActivity.class);
                i.putExtra("title", "");
                i.putExtra("jenis", "transfersaldo");
                this.activity.startActivity(i);
            }
            else if (kode.equals("248397")) {
                // Mutation history filtered by jenis "tukarkomisi".
                i = new Intent(this.activity, HistoryMutasiActivity.class);
                i.putExtra("title", "");
                i.putExtra("jenis", "tukarkomisi");
                this.activity.startActivity(i);
            }
            else if (kode.equals("sidemenu20233")) {
                // Side-menu entry for DaftarkanAgenActivity; it sends a different title from
                // 248374.
                i = new Intent(this.activity, DaftarkanAgenActivity.class);
                i.putExtra("title", "Daftarkan Downline");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("sidemenu20232")) {
                // Side-menu duplicate of 248373, with identical title and jenis.
                i = new Intent(this.activity, TransferSaldoActivity.class);
                i.putExtra("title", "Transfer Saldo");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("sidemenu20239")) {
                // Side-menu external link through ACTION_VIEW.
                i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("https://portal.example"));
                this.activity.startActivity(i);
            }
            else if (kode.equals("sidemenu20234")) {
                // Side-menu entry for ListPengirim with its own title, unlike 248377's "List
                // No.Terdaftar".
                i = new Intent(this.activity, ListPengirim.class);
                i.putExtra("title", "Pengirim Terdaftar");
                i.putExtra("jenis", "");
                this.activity.startActivity(i);
            }
            else if (kode.equals("sidemenu20235")) {
                // Reads the app-lock switch and the stored password from the default
                // SharedPreferences. The missing-value defaults are false and null, so on a fresh
                // install with neither key set this opens SettingsActivity directly.
                SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(this.activity);
                // getBoolean returns a primitive that is boxed here and unboxed again by the ==
                // true test below, so it cannot be null at that point.
                Boolean gunakanappLock = setting.getBoolean("gunakanapplock",false);
                String str_paswd = setting.getString("setpassword", null);

                // Ask for the app lock password before opening the settings
                if ((gunakanappLock == true) && (str_paswd != null) && (!str_paswd.isEmpty()))
                {
                    // The lock applies only when all three hold. For example, gunakanapplock true
                    // with setpassword "" skips the dialog, and so does a stored password with the
                    // switch off. Otherwise the dialog decides whether settings open.
                    showPasswordDialog();
                } else
                {
                    // Unlocked path: opens the settings screen with no extras and no flags.
                    i = new Intent(this.activity, SettingsActivity.class);
                    this.activity.startActivity(i);
                }
            }
            else if (kode.equals("sidemenu20236")) {
                // Second settings screen; it opens without any app-lock check.
                i = new Intent(this.activity, Settings2Activity.class);
                this.activity.startActivity(i);
            }
            else if (kode.equals("sidemenu20237")) {
                // Normal launch of MainActivity with the boolean extra "logout" set to true. It
                // has no task flags, so it sits on top of the current back stack.
                i = new Intent(this.activity, MainActivity.class);
                i.putExtra("logout", true);
                this.activity.startActivity(i);
            }
            else if (kode.equals("sidemenu20238")) {
                // makeRestartActivityTask builds a main-launcher Intent for MainActivity with
                // NEW_TASK and CLEAR_TASK set, so the existing task is cleared and MainActivity
                // becomes its root. CLEAR_TOP and NO_HISTORY are added, and "keluar" true tells
                // MainActivity why it was started. The password dialog's two cancel paths build
                // the same Intent.
                i = new Intent(Intent.makeRestartActivityTask(new Intent(this.activity, MainActivity.class).getComponent()));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.putExtra("keluar", true);
                this.activity.startActivity(i);
            }
            else if (kode.equals("sidemenu27183")) {
                // Web-view route with modekhusus "1" and no other extras.
                i = new Intent(this.activity, WebViewActivity.class);
                i.putExtra("target", "https://account.example/p/delete.html");
                i.putExtra("modekhusus","1");
                this.activity.startActivity(i);
            }
            else if (kode.equals("sidemenu30001")) {
                // Web-view route with modekhusus "1" and no other extras.
                i = new Intent(this.activity, WebViewActivity.class);
                i.putExtra("target", "https://portal.example/privacypolicy/store/");
                i.putExtra("modekhusus","1");
                this.activity.startActivity(i);
            }
        }
    }

    /**
     * Shows the app-lock prompt, and only the settings route calls it. The dialog cannot be
     * dismissed by back or outside taps, so the user must press one of the two buttons. The
     * R.string.lanjutkan button checks the typed text and opens SettingsActivity on a match.
     * "Cancel" restarts the app's task with the "keluar" extra. A wrong password shows an error
     * dialog whose retry button calls this method again for a fresh, empty prompt.
     */
    public void showPasswordDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Inflates with a null parent because AlertDialog.Builder.setView attaches the view
        // itself. The layout must contain an EditText with id editTextPassword, or the cast below
        // fails.
        View alertview = inflater.inflate(R.layout.layout_dialog_applock, null);
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this.activity);
        alertdialogbuilder.setView(alertview);

        // Declared final so the anonymous listener can read the field's text when the button is
        // pressed, not when the dialog is built.
        final EditText editTextPassword = (EditText) alertview.findViewById(R.id.editTextPassword);
        // setCancelable(false) leaves the two buttons as the only exits. The negative button,
        // labelled from R.string.lanjutkan, acts as the submit button.
        alertdialogbuilder.setCancelable(false).setNegativeButton(this.activity.getString(R.string.lanjutkan),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface d, int id)
                    {
                        // Text is read at click time, so an empty field gives "" rather than null
                        // and fails the equality test below.
                        String str_input_password = editTextPassword.getText().toString();

                        // Re-reads the stored password instead of reusing the value checked in
                        // openMenuItem. A password cleared or changed while the dialog was open is
                        // therefore honoured.
                        SharedPreferences saved_values = PreferenceManager.getDefaultSharedPreferences(activity);
                        String str_paswd = saved_values.getString("setpassword", null);

                        // Exact, case-sensitive String.equals against the stored value. If the
                        // stored value is "abc", typing "ABC" or "abc " goes to the error branch.
                        // A missing or empty stored value also counts as failure here.
                        if ((str_paswd == null) || (str_paswd.isEmpty()) || (!str_input_password.equals(str_paswd)))
                        {
                            String str_pesan_error = activity.getString(R.string.error_password);
                            // A second, separate dialog. It is built with default cancelability,
                            // so the user can dismiss it with back, which leaves neither dialog
                            // showing.
                            AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(activity);
                            alertdialogbuilder.setTitle("Error");
                            alertdialogbuilder.setMessage(str_pesan_error);

                            String positiveButtonText = "Cancel";
                            String negativeButtonText = activity.getString(R.string.coba_lagi);

                            // Cancel on the error dialog does the same as Cancel on the prompt: it
                            // restarts the task at MainActivity with "keluar" true.
                            alertdialogbuilder.setPositiveButton(positiveButtonText, (dialog, positiveButtonClick) -> {
                                dialog.dismiss();
                                Intent y = new Intent(Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent()));
                                y.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                y.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                y.putExtra("keluar", true);
                                activity.startActivity(y);
                            });

                            // Retry builds a whole new prompt rather than reopening the old one,
                            // which the builder's button click has already closed. Each failed
                            // attempt leaves no dialog behind.
                            alertdialogbuilder.setNegativeButton(negativeButtonText, (dialog, negativeButtonClick) -> {
                                showPasswordDialog();
                            });

                            // Creates and shows the error dialog; the original prompt is already
                            // closed by its button click.
                            AlertDialog alertDialog = alertdialogbuilder.create();
                            alertDialog.show();
                        }
                        else
                        {
                            // Correct password: closes the prompt and opens SettingsActivity
                            // directly, without going through openMenuItem, so the lock is not
                            // checked a second time.
                            d.dismiss();
                            Intent y = new Intent(activity, SettingsActivity.class);
                            activity.startActivity(y);
                        }
                    }
                })
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener()
                {
                    // Cancel on the prompt gives up on settings. Instead of returning to the host
                    // screen, it restarts the task with MainActivity as root and the "keluar"
                    // extra, the same Intent as sidemenu20238.
                    public void onClick(DialogInterface d, int which)
                    {
                        d.dismiss();
                        Intent y = new Intent(Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent()));
                        y.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        y.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        y.putExtra("keluar", true);
                        activity.startActivity(y);
                    }
                });

        // Shows the prompt, with the host activity as its window owner.
        AlertDialog alertDialog = alertdialogbuilder.create();
        alertDialog.show();
    }
}
