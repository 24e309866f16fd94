/*
 * Runs the home screen of a video downloader: a link arrives by typing, by a text share intent, or
 * from the clipboard while the auto switch is on, and is posted as the form field url to a
 * configurable download page. Jsoup parses the reply, the href of the third matching button is
 * followed through redirects, and the bytes are streamed into a numbered mp4 file under the
 * external storage folder. TickTockVideoDownloaderFromUrl shows progress in an on-screen popup,
 * while TickTockVideoDownloaderFromCopy reports it through notification id 2. Both share the
 * naming rule and the fragment's fields. After an on-screen download, a star rating panel may
 * appear, and the code keeps the switch state and the rating opt-out in two separate preference
 * files.
 */
package com.myproject.tiktokvideodownloader;

import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * onClick below handles only the rating panel, its five stars and its two text buttons; the other
 * buttons get their own anonymous listeners.
 */
public class Fragment_Home extends Fragment implements View.OnClickListener {
     //button
    Button TikTok_download,TikTok_Open;
     //edittext
    EditText editText;
    /**
     * Holds the last text copied while this view exists, link or not; the paste drawable reads it
     * and a finished on-screen download clears it.
     */
    String CopyUri=null;
    /**
     * Static, so the value is shared by every instance of the fragment; handleSendText sets it
     * when a shared text fills the field.
     */
    public static boolean IsIntentData=false;
     //switch
    SwitchCompat switchCompat;
    /**
     * Mirrors the switch; autoListener checks it again before starting a download.
     */
    private Boolean Automatic_Is_Checked=false;
     //progress bar
    private ProgressBar circulare_Progress;
    int videoLength=0;
    TextView textView;
    //linear layout
    private LinearLayout ratelinearlayout;
     //image view
    ImageView first,second,third,forth,fifth;
    ImageView imageView;
     //relative layout
    RelativeLayout Loadingpopup;
     //animation draw
    AnimationDrawable animationDrawable;
    //text view
    TextView submit,dontshow;
     //NotificationManagerCompat
    private NotificationManagerCompat notificationManager;
     //NotificationCompat.Builder
    private NotificationCompat.Builder notification;
     /**
      * Once the ad is dismissed, its onAdClosed starts the on-screen download, so the ad sits
      * between the button tap and the download.
      */
     private InterstitialAd mInterstitialAd;

     /**
      * Reassigned to two different preference files, Switch_Mode in onCreateView and don't Show
      * after downloads, so it holds whichever was opened last.
      */
     SharedPreferences sharedPreferences;
     /**
      * selectrate is 0 before any star is tapped, then 1 to 5; itteration stays at 0 until the
      * first progress update of a download and is reset to 0 when the download ends.
      */
     int selectrate=0,itteration=0;
    TemplateView NativeAds;
    // the clipboard listeners, removed when the switch turns off or the view goes
    ClipboardManager.OnPrimaryClipChangedListener copyListener,autoListener;

    public Fragment_Home() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view=inflater.inflate(R.layout.fragment_fragment__home,container,false);
        ClipboardManager   clipboard  = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        //id's
        switchCompat=view.findViewById(R.id.swOnOff);
        TikTok_download =view.findViewById(R.id.tiktok_download);
        Loadingpopup=view.findViewById(R.id.download_Popup);
        circulare_Progress=view.findViewById(R.id.progressBar2);
        textView=view.findViewById(R.id.progress_count);
        imageView= view.findViewById(R.id.loading);
        ratelinearlayout = view.findViewById(R.id.ratelinearlayout1);
        ratelinearlayout.setOnClickListener(this);
        first = view.findViewById(R.id.first1);
        second = view.findViewById(R.id.second1);
        third = view.findViewById(R.id.third1);
        forth = view.findViewById(R.id.forth1);
        fifth = view.findViewById(R.id.fifth1);
        submit = view.findViewById(R.id.showlater1);
        dontshow = view.findViewById(R.id.dontshow1);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        forth.setOnClickListener(this);
        fifth.setOnClickListener(this);
        submit.setOnClickListener(this);
        dontshow.setOnClickListener(this);

        // The cast requires the loading image's drawable to be an AnimationDrawable; onPreExecute
        // starts it and onPostExecute stops it.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();

        //Switch Auto Save User Input Url
        Switch_Auto_Save(clipboard);
        //Save From URL
        SaveFromUrl();




        editText=view.findViewById(R.id.editText2);
        TikTok_Open=view.findViewById(R.id.OpenTiktok);
        TikTok_Open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launch intent is null when the package named here is not installed, and then
                // the tap does nothing.
                Intent launchIntent =
                        getActivity().getPackageManager().getLaunchIntentForPackage("com.zhiliaoapp.musically");
                if (launchIntent!=null){
                    startActivity(launchIntent);
                }
            }
        });

        // Must be set before any clipboard download, since notificationStart and onProgressUpdate
        // post through it.
        notificationManager=NotificationManagerCompat.from(getActivity());


        mInterstitialAd=new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                // Requests the next ad before downloading, so a later tap can show a fresh one.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                DownloadVideo();
            }
        });
        NativeAds = view.findViewById(R.id.my_template);
        MobileAds.initialize(getActivity(),
                getActivity().getResources().getString(R.string.AppId));
        // The native template stays hidden until an ad arrives and its loaded callback makes it
        // visible.
        AdLoader adLoader = new AdLoader.Builder(getActivity(), getResources().getString(R.string.AdUnitId))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                      NativeAds.setNativeAd(unifiedNativeAd);
                      NativeAds.setVisibility(View.VISIBLE);
                    }

                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());



        // Records every clip change, not only links; a clip without text sets CopyUri back to
        // null.
        clipboard.addPrimaryClipChangedListener(copyListener=new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {

                    // getText is null when the clipboard holds no item
                    CopyUri=clipboard.getText()==null ? null : clipboard.getText().toString();

            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right-hand drawable.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // touch on the right-hand drawable pastes the last copied link into an empty field
                    if(event.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        if (CopyUri!=null){

                            if (editText.getText()==null || editText.getText().length()==0){

                                editText.setText(CopyUri);
                            }

                        }
                        // Consuming the touch keeps the field from also treating it as an ordinary
                        // tap.
                        return true;
                    }
                }
                // Any other touch, or a press still in progress, is left for the EditText to
                // handle normally.
                return false;
            }
        });



       // Only a plain-text ACTION_SEND to the hosting activity fills the field; any other launch
       // leaves it empty.
       Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
           if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            }
        }

        sharedPreferences=getActivity().getSharedPreferences("Switch_Mode",Context.MODE_PRIVATE);
        Boolean Check_Switch_Status= sharedPreferences.getBoolean("switch_status",false);
        if (Check_Switch_Status==true){

            Automatic_Is_Checked=true;
            // Changing the switch from false to true fires onCheckedChanged, which adds the
            // clipboard listener and writes true again.
            switchCompat.setChecked(true);
        }








        return view;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Both listeners were added to the system clipboard service, so they are removed here,
        // together with the view whose fields they touch.
        clipboard.removePrimaryClipChangedListener(copyListener);
        clipboard.removePrimaryClipChangedListener(autoListener);
    }

    /**
     * Only text containing the domain string checked here starts TickTockVideoDownloaderFromUrl;
     * anything else shows a toast.
     */
    private void DownloadVideo() {

        if (editText.getText().toString()!=null && editText.getText().toString().contains("tiktok.com")){

            new TickTockVideoDownloaderFromUrl().execute(editText.getText().toString());

        }
        else {
            Toast.makeText(getActivity(), "You have Wrong URL entered", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * A share with no EXTRA_TEXT leaves the field and the flag as they are.
     */
    void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            // Update UI to reflect text being shared
            editText.setText(sharedText);
            IsIntentData=true;

        }

    }



    /**
     * On a tap with a network, a loaded interstitial is shown and the download waits for
     * onAdClosed; with no ad loaded, it starts at once.
     */
    private void SaveFromUrl() {

        TikTok_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkConnected()==true){


                    if (mInterstitialAd.isLoaded()) {

                        mInterstitialAd.show();

                    }else{

                        DownloadVideo();

                    }

                }else {

                    Toast.makeText(getActivity(), "First you Connect to Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });



    }

    private void Switch_Auto_Save(ClipboardManager clipboard) {

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Both branches change this one editor, and a single commit at the end saves
                // either value.
                SharedPreferences.Editor editor=getActivity().getSharedPreferences("Switch_Mode",Context.MODE_PRIVATE).edit();

                if (b==true){

                    editor.putBoolean("switch_status",true);

                    Automatic_Is_Checked=true;
                    // A clipboard listener is added each time the switch turns on, and
                    // turning it off removes it again.
                    clipboard.addPrimaryClipChangedListener(autoListener=new ClipboardManager.OnPrimaryClipChangedListener() {
                        public void onPrimaryClipChanged() {


                            // Checked again because the listener can still fire after the flag
                            // turns false.
                            if (Automatic_Is_Checked==true){
                                if (isNetworkConnected()==true){

                                    String txtCopy=clipboard.getText()==null ? null : clipboard.getText().toString();

                                    if (txtCopy!=null  &&  txtCopy.contains("tiktok.com")){


                                        Toast.makeText(getActivity(), "Downloading Start..", Toast.LENGTH_LONG).show();

                                        // The clipboard path uses the notification task, so it
                                        // works without the popup being shown.
                                        new TickTockVideoDownloaderFromCopy().execute(txtCopy);

                                    }
                                    else {

                                        Toast.makeText(getActivity(), "You have Wrong URL entered", Toast.LENGTH_SHORT).show();

                                    }

                                }else {

                                    Toast.makeText(getActivity(), "First you Connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }else {
                    Automatic_Is_Checked=false;
                    clipboard.removePrimaryClipChangedListener(autoListener);
                    editor.putBoolean("switch_status",false);
                }

                // commit writes synchronously, so the next onCreateView reads the new switch
                // state.
                editor.commit();
            }
        });
    }
    /**
     * The address of the download page: the default preference "download_page", else the site.
     */
    private String downloadPage() {
        // Read on every call, so a changed preference applies to the next download.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("download_page", "https://www.expertsphp.com/instagram-image-downloader.php");
    }
    /**
     * False when there is no active network or it is not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    /**
     * Inner class holding the fragment: doInBackground runs on a worker thread, while the pre,
     * progress and post callbacks run on the main thread and touch the fragment's views.
     */
    class TickTockVideoDownloaderFromUrl extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Loadingpopup.setVisibility(View.VISIBLE);
            animationDrawable.start();

        }
        @Override
        protected String doInBackground(String... tiktok_url) {

            // The download page expects the video page address in a form field named url.
            HashMap<String,String> map=new HashMap<String, String>();
            map.put("url",tiktok_url[0]);


            try {

                // POSTs the form with a desktop browser user agent and parses the reply; a
                // connection or HTTP error throws IOException, which is caught below.
                Document doc = Jsoup.connect(downloadPage()).method(Connection.Method.POST).data(map).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.61 Safari/537.36").execute().parse();
                // Collects the buttons whose class list matches this string, in document order.
                Elements elements = doc.getElementsByClass("btn btn-primary btn-sm btn-block");

                // the third download button holds the video link
                String link = elements.get(2).attr("href");


                // Redirects are resolved first, so the connection below reads the final file.
                URL urls=new URL(getFinalLocation(link));
                HttpURLConnection ucon=(HttpURLConnection)urls.openConnection();
                // The size from the response headers is the divisor for the percentage.
                int contentLength = ucon.getContentLength();

                InputStream in=ucon.getInputStream();
                // Files go to a TikTok Videos folder at the root of external storage.
                String rooter=Environment.getExternalStorageDirectory().toString();

                File myDir = new File(rooter+"/"+"TikTok Videos");
                myDir.mkdirs();


                // listFiles needs the folder to exist and be readable, since its length picks the
                // next file name, so it is made first when missing.
                File[] file = myDir.listFiles();



                // The file number is how many entries the folder already holds. With three files
                // present, the new one is video_3.mp4. After a delete that name may be taken, and
                // the next free number is used instead.
                int number=file.length;
                while (new File(myDir, "/video_"+number+".mp4").exists()) number++;
                File mFile = new File(myDir, "/video_"+number+".mp4");
                FileOutputStream writer = new FileOutputStream(mFile);
                byte[] buffer = new byte[4096];
                int totalBytesRead = 0;
                int bytesRead=0;
                while ((bytesRead = in.read(buffer)) != -1) {
                    totalBytesRead += bytesRead;

                    // The double cast keeps totalBytesRead times 100 from overflowing int past
                    // about 21 MB; with contentLength 2,000,000 and 500,000 bytes read, this gives
                    // 25.
                    int progress = (int) ((double) totalBytesRead * 100 / contentLength);
                    String percentage = "" + progress;
                    // Published as a string after each chunk of up to 4096 bytes; onProgressUpdate
                    // parses it back to an int.
                    publishProgress(percentage);
                    writer.write(buffer, 0, bytesRead);
                }
                writer.close();
                in.close();
                ucon.disconnect();



            } catch (IOException | IndexOutOfBoundsException io) {
                // A page without the three buttons, or a failed connection, ends the download.
                Log.e("Error", "Download failed", io);
                // A non-null result marks failure for onPostExecute.
                return io.toString();
            }


            // Null means the whole stream was written.
            return null;
        }
        /**
         * Follows 301, 302 and 303 by recursing on the Location header; any other code, such as
         * 200 or 404, returns the address it was given.
         */
        public String getFinalLocation(String surl) throws IOException {

                HttpURLConnection c = (HttpURLConnection)new URL(surl).openConnection();
                // Example: a link that answers 302 pointing to B, where B answers 200, resolves to
                // B, and each hop opens a new connection.
                switch(c.getResponseCode()) {
                    //redirect
                    case 200:
                        break;
                    case 302:
                    case 301:
                    case 303:
                        return getFinalLocation(c.getHeaderField("Location"));
                }

                return surl;
        }
        @Override
        protected void onProgressUpdate(String... values) {

            // Only the first update swaps the loading animation for the progress ring and the
            // percentage text.
            if (itteration<1){
                circulare_Progress.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                itteration++;

                imageView.setVisibility(View.GONE);
            }
            textView.setText(values[0]+"%");
            circulare_Progress.setProgress(Integer.parseInt(values[0]));

        }
        @Override
        protected void onPostExecute(String text) {
            super.onPostExecute(text);
            circulare_Progress.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            // Reset so the next download swaps the views again.
            itteration=0;
            Loadingpopup.setVisibility(View.GONE);
            editText.setText("");
            // Cleared so the paste drawable cannot refill a link that was just downloaded.
            CopyUri=null;
            textView.setText("");
           animationDrawable.stop();

           editText.setHint("Enter URL here");
            // doInBackground returns null only when the video was saved.
            Toast.makeText(getActivity(), text==null ? "Download Successfully" : "Download Failed", Toast.LENGTH_LONG).show();

            // The rating panel shows after every on-screen download, online, until HidePopUp
            // stores false; a missing key counts as true.
            sharedPreferences=getActivity().getSharedPreferences("don't Show",Context.MODE_PRIVATE);

            if (isNetworkConnected()){
                if (sharedPreferences.getBoolean("rateMessage",true)){

                    ratelinearlayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }
    /**
     * Same download and naming as TickTockVideoDownloaderFromUrl, but progress and result appear
     * as notification id 2 instead of the popup.
     */
    class TickTockVideoDownloaderFromCopy extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Builds the shared notification builder that onProgressUpdate and DownloadDone reuse,
            // so it must run before them.
            notificationStart();

        }
        @Override
        protected String doInBackground(String... tiktok_url) {

            HashMap<String,String> map=new HashMap<String, String>();
            map.put("url",tiktok_url[0]);


            try {

                Document doc = Jsoup.connect(downloadPage()).method(Connection.Method.POST).data(map).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.61 Safari/537.36").execute().parse();
                Elements elements = doc.getElementsByClass("btn btn-primary btn-sm btn-block");

                // the third download button holds the video link
                String link = elements.get(2).attr("href");


                URL urls=new URL(getFinalLocation(link));
                HttpURLConnection ucon=(HttpURLConnection)urls.openConnection();
                int contentLength = ucon.getContentLength();

                InputStream in=ucon.getInputStream();
                String rooter=Environment.getExternalStorageDirectory().toString();

                File myDir = new File(rooter+"/"+"TikTok Videos");
                myDir.mkdirs();


                File[] file = myDir.listFiles();



                // Same naming rule as the on-screen download: the count of existing files, or the
                // next free number after it, becomes the suffix, so both tasks write into one
                // numbering sequence.
                int number=file.length;
                while (new File(myDir, "/video_"+number+".mp4").exists()) number++;
                File mFile = new File(myDir, "/video_"+number+".mp4");
                FileOutputStream writer = new FileOutputStream(mFile);
                byte[] buffer = new byte[4096];
                int totalBytesRead = 0;
                int bytesRead=0;
                while ((bytesRead = in.read(buffer)) != -1) {
                    totalBytesRead += bytesRead;

                    int progress = (int) ((double) totalBytesRead * 100 / contentLength);
                    String percentage = "" + progress;
                    publishProgress(percentage);
                    writer.write(buffer, 0, bytesRead);
                }
                writer.close();
                in.close();
                ucon.disconnect();



            } catch (IOException | IndexOutOfBoundsException io) {
                // A page without the three buttons, or a failed connection, ends the download.
                Log.e("Error", "Download failed", io);
                return io.toString();
            }


            return null;
        }
        public String getFinalLocation(String surl) throws IOException {

            HttpURLConnection c = (HttpURLConnection)new URL(surl).openConnection();
            switch(c.getResponseCode()) {
                //redirect
                case 200:
                    break;
                case 302:
                case 301:
                case 303:
                    return getFinalLocation(c.getHeaderField("Location"));
            }

            return surl;
        }
        @Override
        protected void onProgressUpdate(String... values) {




            // Switches the bar from indeterminate to a 0 to 100 value; setOnlyAlertOnce keeps each
            // update from alerting again.
            notification.setProgress(100,Integer.parseInt(values[0]), false);
            // Reusing id 2 updates the one notification in place.
            notificationManager.notify(2,notification.build());

            Log.d("Tag",String.valueOf(Integer.parseInt(values[0])));

        }
        @Override
        protected void onPostExecute(String text) {
            super.onPostExecute(text);


           // The ongoing notification is removed, and DownloadDone then posts id 2 again with the
           // final text.
           notificationManager.cancel(2);
           DownloadDone(text);

        }

    }
    /**
     * Channel id Channel is used as given; the bar starts indeterminate until the first bytes
     * arrive.
     */
    private void notificationStart() {

        notification = new NotificationCompat.Builder(getActivity(), "Channel");


        notification.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Download")
                .setContentText("Download in progress")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true);



        notificationManager.notify(2, notification.build());
    }

    @Override
    public void onClick(View v) {

        // Star taps only change images and selectrate; showlater1 acts on the chosen rating.
        int id = v.getId();
        switch (id) {
            case R.id.ratelinearlayout1:{
                ratelinearlayout.setVisibility(View.GONE);
                break;
            }

            // Fills the first star and clears any filled above it; from selectrate 4, stars two to
            // four go back to star1.
            case R.id.first1: {         first.setImageResource(R.drawable.ratestar);

                if (selectrate == 2) {
                    second.setImageResource(R.drawable.star1);

                } else if (selectrate == 3) {
                    second.setImageResource(R.drawable.star1);
                    third.setImageResource(R.drawable.star1);

                } else if (selectrate == 4) {
                    second.setImageResource(R.drawable.star1);
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);

                } else if (selectrate == 5) {
                    second.setImageResource(R.drawable.star1);
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);

                    fifth.setImageResource(R.drawable.star1);


                }
                selectrate = 1;

                break;
            }
            // Fills the first two stars and clears the filled stars above two.
            case R.id.second1: {         first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);
                if (selectrate == 3) {
                    third.setImageResource(R.drawable.star1);

                } else if (selectrate == 4) {
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);
                } else if (selectrate == 5) {
                    third.setImageResource(R.drawable.star1);
                    forth.setImageResource(R.drawable.star1);
                    fifth.setImageResource(R.drawable.star1);
                }
                selectrate = 2;

                break;
            }
            // Fills three stars and clears four and five if they were filled.
            case R.id.third1: {         first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);
                third.setImageResource(R.drawable.ratestar);
                if (selectrate == 4) {
                    forth.setImageResource(R.drawable.star1);
                } else if (selectrate == 5) {
                    forth.setImageResource(R.drawable.star1);
                    fifth.setImageResource(R.drawable.star1);
                }
                selectrate = 3;

                break;
            }
            // Fills four stars and clears the fifth if it was filled.
            case R.id.forth1: {         first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);
                third.setImageResource(R.drawable.ratestar);
                forth.setImageResource(R.drawable.ratestar);
                if (selectrate == 5) {
                    fifth.setImageResource(R.drawable.star1);


                }
                selectrate = 4;

                break;
            }
            // Fills all five; nothing needs clearing.
            case R.id.fifth1: {         first.setImageResource(R.drawable.ratestar);
                second.setImageResource(R.drawable.ratestar);
                third.setImageResource(R.drawable.ratestar);
                forth.setImageResource(R.drawable.ratestar);
                fifth.setImageResource(R.drawable.ratestar);

                selectrate = 5;
                break;
            }
            // With no star, a toast asks for one; 1 to 3 stars open mail, and 4 or 5 open the
            // store page and hide the panel for good.
            case R.id.showlater1: {
                if (selectrate == 0) {
                    Toast.makeText(getActivity(), "First Rate ...", Toast.LENGTH_SHORT).show();

                } else if (selectrate > 0 && selectrate < 4) {
                    ratelinearlayout.setVisibility(View.GONE);

                    // Does not store rateMessage false, so the panel appears again after the next
                    // on-screen download.
                    RedirectToMail();
                } else if (selectrate == 4 || selectrate == 5 ) {
                    HidePopUp();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.videosaver");
                    Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(gotoPlayStore);
                }
                break;
            }            case R.id.dontshow1: {

                // Hides the panel and stops it from appearing after later downloads.
                HidePopUp();


                break;
            }
        }
    }


    /**
     * Opens a mailto link through ACTION_VIEW with a preset subject; the panel is hidden first.
     */
    private void RedirectToMail() {
        ratelinearlayout.setVisibility(View.GONE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@support.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Why You Don't like  TikTok Video Downloader App?");
        startActivity(intent);
    }

    private void HidePopUp() {
        ratelinearlayout.setVisibility(View.GONE);
        // The file and key written here are the ones onPostExecute reads before showing the panel.
        sharedPreferences=getActivity().getSharedPreferences("don't Show",Context.MODE_PRIVATE);
        SharedPreferences.Editor    editor=sharedPreferences.edit();
        editor.putBoolean("rateMessage",false);
        editor.commit();
    }
    /**
     * A null error means the file was saved; any text means the download failed.
     */
    private void DownloadDone(String error) {


        Intent resultIntent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP makes a tap on the notification bring back an existing
        // MainActivity instead of stacking a new one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getActivity(), 0, resultIntent, 0);

        // Progress 0 of 0 removes the bar, and ending the ongoing state lets the user dismiss the
        // notification.
        notification.setContentText(error==null ? "Download finished" : "Download failed")
                .setProgress(0, 0, false)
                .setContentIntent(resultPendingIntent)
                .setOngoing(false);
        notificationManager.notify(2, notification.build());

        Log.d("Tag", "Process End");
    }
}
