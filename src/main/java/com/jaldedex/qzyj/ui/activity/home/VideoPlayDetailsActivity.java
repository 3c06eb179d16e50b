/*
 * Shows one title's details and plays its episodes, with bullet comments overlaid on the player.
 * initVar reads the intent extras, initView binds views and initAttr builds adapters and managers,
 * so they must run in that order before initAction attaches listeners. Loading is a chain of
 * presenter callbacks: the detail page HTML (type 1) goes to searchEpisodes, which fills the UI
 * and asks for play permission. If allowed, the episode page (type 2) goes to searchPlay, which
 * starts PlayManage; if not, an ad dialog appears and lookAdsSuccess restarts the chain. The
 * fields sourceNum and page pick the current episode URL everywhere, and DanmuManage's periodic
 * callback feeds danmuTimer, which shows comments and fetches the next time window.
 */
package com.jaldedex.qzyj.ui.activity.home;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Log;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.DanmuListBean;
import com.jaldedex.qzyj.bean.HtmlDataBean;
import com.jaldedex.qzyj.bean.OneAdBean;
import com.jaldedex.qzyj.bean.RecommentListBean;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.UserPlayPermissionBean;
import com.jaldedex.qzyj.bean.VideoDetailsBean;
import com.jaldedex.qzyj.manage.DanmuManage;
import com.jaldedex.qzyj.manage.PlayManage;
import com.jaldedex.qzyj.touping.DlnaCastActivity;
import com.jaldedex.qzyj.ui.activity.WebActivity;
import com.jaldedex.qzyj.ui.adapter.home.PinglunAdapter;
import com.jaldedex.qzyj.ui.adapter.video.VideoLevelAdapter;
import com.jaldedex.qzyj.ui.adapter.video.VideoRecommendAdapter;
import com.jaldedex.qzyj.ui.adapter.video.VideoSourceAdapter;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.dialog.EditViewDialog;
import com.jaldedex.qzyj.ui.dialog.IntroductionDialog;
import com.jaldedex.qzyj.ui.dialog.LookAdsDialog;
import com.jaldedex.qzyj.ui.dialog.SelectEpisodeDialog2;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.jaldedex.qzyj.utils.ImageUtils;
import com.jaldedex.qzyj.utils.PixelUtils;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.TimeUtils;
import com.jaldedex.qzyj.utils.ToastUtil;
import com.jaldedex.qzyj.view.DanmakuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener: every clickable control in initAction routes to onClick,
 * which dispatches on the view id.
 */
public class VideoPlayDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * detail_link is the detail page fetched with type 1 and later reused for collecting, the web
     * view and endPlay; sourceId comes from the "id" extra.
     */
    private String detail_link,sourceTitle,sourceId;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * page is the episode index inside the selected source and sourceNum is the index of that
     * source in videoDetailsBean's source list; nearly every fetch reads
     * getSource().get(sourceNum).getEpisodes().get(page).
     */
    private int page=0, sourceNum;
    private VideoSourceAdapter videoSourceAdapter;
    private VideoLevelAdapter videoLevelAdapter;
    private VideoRecommendAdapter videoRecommendAdapter;
    private PinglunAdapter pinglunAdapter;
    private PlayerView videoView;
    private LinearLayout controllerTop, controllerBottom,introduction,collect_ll,selectEpisode,speed_ll,speedClose;
    private LinearLayout brightness,volume;
    private TextView brightnessTv,volumeTv,tipTxt,gourl,pinglun,jianjie,type_tv,speed,speed1,
            speed2,speed3,speed4,speed5,speed6,slidingTime,select,touping,share,titleTv,name_tv;
    private ImageView lock,fullScreen,fullScreen2,next,last,mainPlay,collect_img,edit_button;
    private ProgressBar progressBar;
    private RelativeLayout playBt,adsView,adsView2;
    private TextView mTitle;
    private ImageView icon_img;
    private RecyclerView sourceRecyclerView,levelRecyclerView,recommendRecyclerView,pinglunRecyclerView;
    private RelativeLayout playR;
    /**
     * isFullscreen is the landscape mode from the fullScreen button; isFullscreen2 enlarges the
     * player without rotating; back handling undoes isFullscreen first, then isFullscreen2.
     */
    private boolean isFullscreen,isFullscreen2;
    /**
     * Null until the searchEpisodes callback stores the parsed details; the episode, collect and
     * bullet comment handlers all read names and URLs from it.
     */
    private VideoDetailsBean videoDetailsBean;
    private PlayManage playManage;
    /**
     * Holds the most recent IntroductionDialog so tipListener.close and the collect callbacks can
     * update or dismiss it.
     */
    private IntroductionDialog dialog;
    /**
     * Created in oneAd when a play is refused, and dismissed in lookAdsSuccess after the reward ad
     * finishes.
     */
    private LookAdsDialog lookAdsDialog;
    /**
     * Id returned by the openPlay callback; onStop sends it back with endPlay to close that
     * viewing record.
     */
    private String recordsId;
    private NestedScrollView jianjie_ll;
    private LinearLayout pinglun_ll;
    private DanmuManage danmuManage;
    private DanmakuView danmuView;
    /**
     * Set only when the user taps an entry in the source list, so searchPlay shows the
     * switch-success toast once and then clears it.
     */
    private boolean changeSource;

    /**
     * Bullet comment window in whole seconds: comments for startTime..stopTime are requested, and
     * the window moves by interval, e.g. 0–30, then 30–60.
     */
    private int startTime=0,stopTime=30,interval=30;
    /**
     * Touch-down coordinates; during a horizontal drag startDropX is moved to each event's x, so
     * direction is judged against the previous event.
     */
    private float startDropX,startDropY;
    private GestureDetector gestureDetector;
    /**
     * startClickTime is the wall-clock ms of ACTION_DOWN; startPlay starts at the player position
     * and becomes the seek target in ms.
     */
    private long startClickTime,startPlay;
    /**
     * Drag mode for the current gesture: 0 undecided, 1 horizontal seek, 2 and 3 vertical drags;
     * ACTION_UP resets it to 0.
     */
    private int status=0;
    /**
     * When false, danmuRun renders nothing and the overlay and entry box are hidden.
     */
    private boolean isDanmu=true;

    private EditText send_edit;
    private InputMethodManager inputMethodManager;
    private TextView send,edit_txt,danmu_edit,
            danmu_set1,danmu_set2,danmu_set3,danmu_set4;
    private ImageView danmu_set;
    private LinearLayout danmu_set_ll,danmullClose;

    private SeekBar danmu_seek;
    private TextView urge;
    /**
     * Display type passed with each addDanmaku call; the danmu_set1 to danmu_set4 buttons set it
     * to 0 to 3.
     */
    private int danmuType=0;

    @Override
    public int setLayout() {
        return R.layout.activity_video_play_details;
    }

    /**
     * Built without a Looper, so it runs on the thread that creates the activity; only what == 1
     * is handled, turning the player controller back on.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                videoView.setUseController(true);
            }
        }
    };

    @Override
    public void initVar() {
        // Keeps the display awake for as long as this window is shown, not just while a video
        // plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        detail_link = getIntent().getStringExtra("detail_link");
        sourceTitle = getIntent().getStringExtra("sourceTitle");
        sourceId = getIntent().getStringExtra("id");
        // The starting episode index arrives as a string; a missing or non-numeric "sourceIndex"
        // extra throws NumberFormatException before any view exists.
        page=Integer.valueOf(getIntent().getStringExtra("sourceIndex"));
        setWindow2();
    }

    /**
     * Binds every view field by id; initAttr and initAction dereference these fields, so this must
     * run before both.
     */
    @Override
    public void initView() {
        mTitle=findViewById(R.id.mTitle);
        titleTv=findViewById(R.id.titleTv);
        icon_img=findViewById(R.id.icon_img);
        gourl=findViewById(R.id.gourl);
        progressBar=findViewById(R.id.progressBar);
        playBt=findViewById(R.id.playBt);
        videoView=findViewById(R.id.videoView);
        slidingTime=findViewById(R.id.slidingTime);
        brightness=findViewById(R.id.brightness);
        volume=findViewById(R.id.volume);
        brightnessTv=findViewById(R.id.brightnessTv);
        volumeTv=findViewById(R.id.volumeTv);
        fullScreen=findViewById(R.id.fullScreen);
        fullScreen2=findViewById(R.id.fullScreen2);
        playR=findViewById(R.id.playR);
        mainPlay=findViewById(R.id.mainPlay);
        lock=findViewById(R.id.lock);
        controllerTop=findViewById(R.id.controllerTop);
        controllerBottom=findViewById(R.id.controllerBottom);
        sourceRecyclerView=findViewById(R.id.sourceRecyclerView);
        levelRecyclerView=findViewById(R.id.levelRecyclerView);
        recommendRecyclerView=findViewById(R.id.recommendRecyclerView);
        pinglunRecyclerView=findViewById(R.id.pinglunRecyclerView);
        introduction=findViewById(R.id.introduction);
        selectEpisode=findViewById(R.id.selectEpisode);
        last=findViewById(R.id.last);
        next=findViewById(R.id.next);
        collect_ll=findViewById(R.id.collect_ll);
        collect_img=findViewById(R.id.collect_img);
        speed=findViewById(R.id.speed);
        select=findViewById(R.id.select);
        speed1=findViewById(R.id.speed1);
        speed2=findViewById(R.id.speed2);
        speed3=findViewById(R.id.speed3);
        speed4=findViewById(R.id.speed4);
        speed5=findViewById(R.id.speed5);
        speed6=findViewById(R.id.speed6);
        speed_ll=findViewById(R.id.speed_ll);
        speedClose=findViewById(R.id.speedClose);
        name_tv=findViewById(R.id.name_tv);
        type_tv=findViewById(R.id.type_tv);
        tipTxt = findViewById(R.id.tipTxt);
        urge = findViewById(R.id.urge);
        touping = findViewById(R.id.touping);
        share = findViewById(R.id.share);
        adsView=findViewById(R.id.adsView);
        adsView2=findViewById(R.id.adsView2);
        pinglun=findViewById(R.id.pinglun);
        jianjie_ll=findViewById(R.id.jianjie_ll);
        pinglun_ll=findViewById(R.id.pinglun_ll);
        edit_txt=findViewById(R.id.edit_txt);
        edit_button=findViewById(R.id.edit_button);
        send_edit=findViewById(R.id.send_edit);
        send=findViewById(R.id.send);
        danmuView=findViewById(R.id.danmuView);
        danmu_edit=findViewById(R.id.danmu_edit);
        danmu_set=findViewById(R.id.danmu_set);
        danmu_set_ll=findViewById(R.id.danmu_set_ll);
        danmullClose=findViewById(R.id.danmullClose);
        danmu_set1=findViewById(R.id.danmu_set1);
        danmu_set2=findViewById(R.id.danmu_set2);
        danmu_set3=findViewById(R.id.danmu_set3);
        danmu_set4=findViewById(R.id.danmu_set4);
        danmu_seek=findViewById(R.id.danmu_seek);
    }

    @Override
    public void initAttr() {
        videoSourceAdapter=new VideoSourceAdapter(this);
        // Sources appear in a three-column vertical grid; episode numbers and recommendations
        // scroll horizontally below.
        gridLayoutManager=new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        sourceRecyclerView.setLayoutManager(gridLayoutManager);
        sourceRecyclerView.setAdapter(videoSourceAdapter);

        videoLevelAdapter=new VideoLevelAdapter(this);
        linearLayoutManager=new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        levelRecyclerView.setLayoutManager(linearLayoutManager);
        levelRecyclerView.setAdapter(videoLevelAdapter);

        videoRecommendAdapter=new VideoRecommendAdapter(this);
        // linearLayoutManager is reassigned for each list, so each RecyclerView gets its own
        // manager and the field ends up holding the comment list's one.
        linearLayoutManager=new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recommendRecyclerView.setLayoutManager(linearLayoutManager);
        recommendRecyclerView.setAdapter(videoRecommendAdapter);

        pinglunAdapter=new PinglunAdapter(this);
        linearLayoutManager=new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        pinglunRecyclerView.setLayoutManager(linearLayoutManager);
        pinglunRecyclerView.setAdapter(pinglunAdapter);

        // Starts the loading chain: the page HTML comes back through getHtml(html, 1). With an
        // empty link nothing is requested and the page stays unfilled.
        if (!StringUtils.isEmpty(detail_link)) presenter.getHtml(detail_link, 1);

        //禁止软键盘回车换行
        send_edit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // A single-line text class together with the send action makes the Enter key fire
        // IME_ACTION_SEND, which the editor listener in initAction handles.
        send_edit.setInputType(InputType.TYPE_CLASS_TEXT);

        // Recommendations load independently of the detail chain; the result arrives in
        // randomRecommendation.
        presenter.randomRecommendation();

        // Five entries give the comment list five rows to bind.
        List<String> list=new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        pinglunAdapter.setList(list);
        pinglunAdapter.notifyDataSetChanged();

        // The 1x option (speed5) starts highlighted, matching what setSpeed(4) would show.
        speed5.setTextColor(getResources().getColor(R.color.yellow2));

        // PlayManage gets the spinner, play button and tip text so it can update them while it
        // plays.
        playManage=new PlayManage(this);
        playManage.setProgressBar(progressBar);
        playManage.setMainPlay(mainPlay);
        playManage.setTipTxt(tipTxt);

        // Only created here: its listener is attached in initAction and its periodic task is
        // started in onResume.
        danmuManage=new DanmuManage();

        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // isDanmu starts true, so the overlay starts visible with the open icon.
        if (isDanmu){
            danmuView.setVisibility(View.VISIBLE);
            edit_button.setImageResource(R.drawable.tanmu_open);
        }else {
            danmuView.setVisibility(View.GONE);
            edit_button.setImageResource(R.drawable.tanmu_close);
        }

        // Fed every touch from videoView's touch listener; single taps are consumed, and a double
        // tap toggles play and pause, hiding the spinner when pausing.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (playManage.isPlaying()){
                    playManage.pause();
                    progressBar.setVisibility(View.GONE);
                }else {
                    playManage.play();
                }
                return true;
            }
        });
    }

    /**
     * Attaches all listeners; it needs the adapters, playManage, danmuManage and gestureDetector
     * made in initAttr, so it must run after initAttr.
     */
    @Override
    public void initAction() {
        fullScreen.setOnClickListener(this);
        fullScreen2.setOnClickListener(this);
        mainPlay.setOnClickListener(this);
        lock.setOnClickListener(this);
        // back is not declared in this class; it is inherited and shares the fullscreen-aware
        // branch in onClick.
        back.setOnClickListener(this);
        introduction.setOnClickListener(this);
        selectEpisode.setOnClickListener(this);
        last.setOnClickListener(this);
        next.setOnClickListener(this);
        speed.setOnClickListener(this);
        select.setOnClickListener(this);
        speed1.setOnClickListener(this);
        speed2.setOnClickListener(this);
        speed3.setOnClickListener(this);
        speed4.setOnClickListener(this);
        speed5.setOnClickListener(this);
        speed6.setOnClickListener(this);
        speedClose.setOnClickListener(this);
        gourl.setOnClickListener(this);
        collect_ll.setOnClickListener(this);
        urge.setOnClickListener(this);
        share.setOnClickListener(this);
        touping.setOnClickListener(this);
        pinglun.setOnClickListener(this);
        edit_txt.setOnClickListener(this);
        edit_button.setOnClickListener(this);
        send.setOnClickListener(this);
        danmu_set.setOnClickListener(this);
        danmu_set1.setOnClickListener(this);
        danmu_set2.setOnClickListener(this);
        danmu_set3.setOnClickListener(this);
        danmu_set4.setOnClickListener(this);
        danmullClose.setOnClickListener(this);
        playBt.setOnClickListener(this);

        videoSourceAdapter.setOnItemClickListener(new VideoSourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Keeps the same episode index in the tapped source. If that source has fewer
                // episodes, get throws, the toast is shown and sourceNum is left unchanged,
                // because it is assigned only after the lookup succeeds.
                try {
                    String url=videoDetailsBean.getData().getSource().get(i).getEpisodes().get(page).getUrl();
                    changeSource=true;
                    sourceNum=i;
                    presenter.getHtml(url, 2);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showMessage("资源无法播放，请更换播放源。");
                }
            }
        });

        // Picking an episode sets page before the fetch, so getHtml type 2 and searchPlay both
        // read the new index.
        videoLevelAdapter.setOnItemClickListener(new VideoLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                videoLevelAdapter.setPosition(i);
                videoLevelAdapter.notifyDataSetChanged();
                page=i;
                presenter.getHtml(videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getUrl(), 2);
            }

            @Override
            public void more(View view, int i) {
                // The "more" action opens the same episode dialog as selectEpisode (last argument
                // false), and only when details with at least one source are loaded.
                if (videoDetailsBean!=null&&videoDetailsBean.getData().getSource().size()!=0){
                    dialog=new IntroductionDialog(VideoPlayDetailsActivity.this, videoDetailsBean, sourceNum, page,false);
                    dialog.setTipListener(tipListener);
                    dialog.show();
                }
            }
        });

        videoRecommendAdapter.setOnItemClickListener(new VideoRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, RecommentListBean.RecommentBean recommentBean) {
                // A recommendation opens a search by its title, with id "0", rather than its
                // detail page.
                Map<String,String> map=new HashMap<>();
                map.put("name", recommentBean.getTitle());
                map.put("id", "0");
                goActivity(VideoSelectActivity.class, map);
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Down records the start point, time and position; move picks a drag mode once and
                // adjusts the seek target; up commits the seek and hides the overlays.
                if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    startDropX=motionEvent.getX();
                    startDropY=motionEvent.getY();
                    startClickTime= System.currentTimeMillis();
                    startPlay=playManage.getPlayer().getCurrentPosition();
                }else if (motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                    float dx=motionEvent.getX()-startDropX;
                    float dy=motionEvent.getY()-startDropY;
                    // The mode is fixed on the first move event, e.g. dx 40 and dy 10 gives status
                    // 1 (seek) for the rest of the gesture.
                    if (status==0){
                        if (Math.abs(dx)>Math.abs(dy)){
                            status=1;
                        }else {
                            // Vertical drags are split by comparing the start x with half the
                            // player's height; status 2 and 3 currently take no action on move.
                            if (startDropX<videoView.getHeight()/2){
                                status=2;
                            }else {
                                status=3;
                            }
                        }
                    }
                    if (status==1){
                        // Each move event, not distance, shifts the target by 1000 ms, e.g. 15
                        // rightward move events add 15 s; the result is clamped to 0..duration.
                        if (startDropX<motionEvent.getX()){
                            startPlay+=1000;
                            if (startPlay>playManage.getPlayer().getDuration()){
                                startPlay=playManage.getPlayer().getDuration();
                            }
                        }else if (startDropX>motionEvent.getX()){
                            startPlay-=1000;
                            if (startPlay<0){
                                startPlay=0;
                            }
                        }
                        slidingTime.setText(TimeUtils.checkTime(startPlay));
                        slidingTime.setVisibility(View.VISIBLE);
                        // Resets the anchor so the next move event is compared with this one,
                        // which is what makes each event count as one step.
                        startDropX=motionEvent.getX();
                    }else if (status==2){

                    }else if (status==3){

                    }
                }else if (motionEvent.getAction()==MotionEvent.ACTION_UP){
                    // The seek is applied only if the gesture lasted over 500 ms and was
                    // horizontal; quicker swipes just show the time, e.g. a drag lifted after 300
                    // ms does not seek.
                    if (startClickTime+500<System.currentTimeMillis()){
                        if (status==1){
                            playManage.getPlayer().seekTo(startPlay);
                        }
                    }
                    slidingTime.setVisibility(View.GONE);
                    brightness.setVisibility(View.GONE);
                    volume.setVisibility(View.GONE);
                    status=0;
                }
                // Every event, including drags, is passed on so double taps still work; the
                // detector's return value decides whether the touch is consumed.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        send_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The comment box only hides the keyboard and clears its text; the typed text is
                // not sent anywhere.
                if(actionId==EditorInfo.IME_ACTION_SEND){
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(send_edit.getWindowToken(), 0);
                    send_edit.setText("");
                    return true;
                }
                return false;
            }
        });

        danmu_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEND){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(danmu_edit.getWindowToken(), 0);
                    // The text is shown at once with the stored color and flagged as the user's
                    // own (true), then sent with the position in whole seconds, e.g. 83500 ms
                    // gives "83".
                    String content=danmu_edit.getText().toString().trim();
                    danmu_edit.setText("");
                    // The color comes from the "DANMUCOLOR" preference, the same key the dialogs'
                    // color choice can be compared with.
                    String color=SpUtils.getString(VideoPlayDetailsActivity.this, "DANMUCOLOR");

                    danmuView.addDanmaku(content, color, true, danmuType);

                    presenter.sendBulletComments(videoDetailsBean.getData().getName(), (int) playManage.getPlayer().getContentPosition()/1000+"", content, color);
                    return true;
                }
                return false;
            }
        });

        // Tapping the landscape entry box opens EditViewDialog instead; its sure callback adds and
        // sends the comment in the same way as edit_txt.
        danmu_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditViewDialog dialog=new EditViewDialog(VideoPlayDetailsActivity.this);
                dialog.setTipListener(new EditViewDialog.TipListener() {
                    @Override
                    public void close() {

                    }

                    @Override
                    public void sure(EditText editText, String color) {
                        Log.e("增加一条弹幕",editText.getText().toString().trim());
                        danmuView.addDanmaku(editText.getText().toString().trim(), color, true, danmuType);
                        presenter.sendBulletComments(videoDetailsBean.getData().getName(), (int) playManage.getPlayer().getContentPosition()/1000+"", editText.getText().toString().trim(), color);
                    }
                });
                dialog.show();

            }
        });

        // Called from DanmuManage's periodic task; rendering happens only while playing and
        // enabled, and isEnd is ignored.
        danmuManage.setDanmuListener(new DanmuManage.DanmuListener() {
            @Override
            public void danmuRun(DanmuListBean danmuListBean, boolean isEnd) {
                if (playManage.isPlaying()&&isDanmu){
                    danmuTimer(danmuListBean);
                }
            }
        });

        playManage.setPlayListener(new PlayManage.PlayListener() {
            @Override
            public void stateReady(String msg) {
                // The ready message is passed to buyVideos and the spinner is hidden, since
                // playback can now start.
                presenter.buyVideos(msg);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void stateEnd() {
                // At the end of an episode the next one is fetched; playNext does nothing on the
                // last episode.
                playNext();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // The spinner shows only when playback is stopped because data is still loading,
                // not when the user paused.
                if (isPlaying){
                    mainPlay.setImageResource(R.mipmap.ic_player_play);
                    progressBar.setVisibility(View.GONE);
                }else {
                    mainPlay.setImageResource(R.mipmap.ic_player_pause);
                    if (playManage.isLoading()){
                        progressBar.setVisibility(View.VISIBLE);
                    }else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                // While loading, the spinner appears only if nothing is playing, so brief
                // rebuffering during playback stays hidden.
                if (isLoading){
                    if (!playManage.isPlaying()){
                        progressBar.setVisibility(View.VISIBLE);
                    }else {
                        progressBar.setVisibility(View.GONE);
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void playError() {
                ToastUtil.showMessage("视频源加载较慢，建议更换视频源");
            }

            @Override
            public void danmu() {
                Log.e("请求进度条移动","11111");
                // The window is re-anchored at the current position, e.g. after a seek to 200.4 s
                // comments for 200–230 are requested.
                startTime=(int)(playManage.getPlayer().getCurrentPosition()/1000);
                stopTime=startTime+interval;
                presenter.searchForBulletComments(videoDetailsBean.getData().getName(), startTime, stopTime);
            }
        });

        danmu_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity is the bar's fraction, e.g. progress 40 of max 100 makes the overlay 0.4
                // alpha.
                float f=(float) seekBar.getProgress() / seekBar.getMax();
                danmuView.setAlpha(f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // The native ad loads on a background thread; any exception is printed and otherwise
        // ignored, so a failed ad does not stop the page.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    showNativeAds(adsView2);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the view id; ids without a branch fall through with no effect.
        if (view.getId()==R.id.fullScreen){
            toggleFullscreen();
        }else if (view.getId()==R.id.fullScreen2){
            toggleFullscreen2();
        }else if (view.getId()==R.id.mainPlay){
            if (playManage.isPlaying()){
                playManage.pause();
                progressBar.setVisibility(View.GONE);
            }else {
                playManage.play();
            }
        }else if (view.getId()==R.id.playBt){
            // playBt only hides the spinner when something is playing; it does not start or pause
            // playback.
            if (playManage.isPlaying()){
                progressBar.setVisibility(View.GONE);
            }
        }else if (view.getId()==R.id.lock){
            controllerLock();
        }else if (view.getId()==R.id.back){
            // The top back button behaves like onBackPressed: each tap leaves one fullscreen mode
            // before the activity can finish.
            if (isFullscreen){
                portrait();
                isFullscreen=!isFullscreen;
            }else if (isFullscreen2){
                portrait2();
                isFullscreen2=!isFullscreen2;
            }else {
                finish();
            }
        }else if (view.getId()==R.id.introduction){
            // Both dialog buttons do nothing until details with at least one source have loaded;
            // introduction passes true and selectEpisode false as the last argument.
            if (videoDetailsBean==null||videoDetailsBean.getData().getSource().size()==0){
                return;
            }
            dialog=new IntroductionDialog(this, videoDetailsBean,sourceNum, page,true);
            dialog.setTipListener(tipListener);
            dialog.show();
        }else if (view.getId()==R.id.selectEpisode){
            if (videoDetailsBean==null||videoDetailsBean.getData().getSource().size()==0){
                return;
            }
            dialog=new IntroductionDialog(this, videoDetailsBean,sourceNum, page,false);
            dialog.setTipListener(tipListener);
            dialog.show();
        }else if (view.getId()==R.id.last){
            playLast();
        }else if (view.getId()==R.id.next){
            playNext();
        }else if (view.getId()==R.id.speed){
            // The controller is turned off while the speed panel is open so it does not cover the
            // panel; speedClose turns it back on.
            speed_ll.setVisibility(View.VISIBLE);
            videoView.setUseController(false);
        }else if (view.getId()==R.id.select){
            if (videoDetailsBean==null||videoDetailsBean.getData().getSource().size()==0){
                return;
            }
            // In landscape the compact SelectEpisodeDialog2 is used and its pick sets page,
            // highlights it and fetches it; in portrait the IntroductionDialog with tipListener is
            // used.
            if (isFullscreen){
                SelectEpisodeDialog2 dialog2=new SelectEpisodeDialog2(VideoPlayDetailsActivity.this, videoDetailsBean,sourceNum, page);
                dialog2.setOnItemClickListener(new SelectEpisodeDialog2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        videoLevelAdapter.setPosition(i);
                        videoLevelAdapter.notifyDataSetChanged();
                        page=i;
                        presenter.getHtml(videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getUrl(), 2);
                    }
                });
                dialog2.show();
            }else {
                dialog=new IntroductionDialog(VideoPlayDetailsActivity.this, videoDetailsBean,sourceNum, page,false);
                dialog.setTipListener(tipListener);
                dialog.show();
            }
        }else if (view.getId()==R.id.speed1){
            // setSpeed's index i highlights the (i+1)-th option; the rates run 3, 2, 1.5, 1.25, 1
            // and 0.5.
            setSpeed(0);
            playManage.speedPlay(3, speed_ll, videoView);
        }else if (view.getId()==R.id.speed2){
            setSpeed(1);
            playManage.speedPlay(2, speed_ll, videoView);
        }else if (view.getId()==R.id.speed3){
            setSpeed(2);
            playManage.speedPlay(1.5f, speed_ll, videoView);
        }else if (view.getId()==R.id.speed4){
            setSpeed(3);
            playManage.speedPlay(1.25f, speed_ll, videoView);
        }else if (view.getId()==R.id.speed5){
            setSpeed(4);
            playManage.speedPlay(1, speed_ll, videoView);
        }else if (view.getId()==R.id.speed6){
            setSpeed(5);
            playManage.speedPlay(0.5f, speed_ll, videoView);
        }else if (view.getId()==R.id.speedClose){
            speed_ll.setVisibility(View.GONE);
            videoView.setUseController(true);
        }else if (view.getId()==R.id.gourl){
            // Opens the detail page itself in WebActivity with code "1".
            Map<String,String> map=new HashMap<>();
            map.put("url", detail_link);
            map.put("code", "1");
            goActivity(WebActivity.class, map);
        }else if (view.getId()==R.id.collect_ll){
            ClickCollect();
        }else if (view.getId()==R.id.urge){
            // The reward ad is tagged "催更"; lookAdsSuccess recognizes that tag and only shows a
            // toast, without resuming any playback.
            TipDialog dialog=new TipDialog(this, "提示", "观看一条广告来催更");
            dialog.setTipListener(new TipDialog.TipListener() {
                @Override
                public void close() {

                }

                @Override
                public void sure() {
                    showRewardAds("催更");
                }
            });
            dialog.show();
        }else if (view.getId()==R.id.share){

        }else if (view.getId()==R.id.touping){
            // The current stream URL from PlayManage is passed to the cast screen.
            Map<String, String> map = new HashMap<>();
            map.put("url", playManage.getUrl());
            goActivity(DlnaCastActivity.class, map);
        }else if (view.getId()==R.id.pinglun){

            new TipDialog(this,"提示","功能维护中~").show();

        }else if (view.getId()==R.id.edit_txt){
            EditViewDialog dialog=new EditViewDialog(VideoPlayDetailsActivity.this);
            dialog.setTipListener(new EditViewDialog.TipListener() {
                @Override
                public void close() {

                }

                @Override
                public void sure(EditText editText, String color) {
                    Log.e("增加一条弹幕",editText.getText().toString().trim());
                    danmuView.addDanmaku(editText.getText().toString().trim(), color, true, danmuType);
                    presenter.sendBulletComments(videoDetailsBean.getData().getName(), (int) playManage.getPlayer().getContentPosition()/1000+"", editText.getText().toString().trim(), color);
                }
            });
            dialog.show();
        }else if (view.getId()==R.id.edit_button){
            // Turning comments off clears shown ones and stops DanmuManage's periodic task;
            // turning them on restarts the task, so comments resume from the next tick.
            if (isDanmu){
                isDanmu=false;
                danmuView.clearAll();
                danmuView.setVisibility(View.GONE);
                edit_txt.setVisibility(View.GONE);
                edit_button.setImageResource(R.drawable.tanmu_close);

                danmuManage.stopPeriodicTask();
            }else {
                isDanmu=true;
                danmuView.setVisibility(View.VISIBLE);
                edit_txt.setVisibility(View.VISIBLE);
                edit_button.setImageResource(R.drawable.tanmu_open);

                danmuManage.startPeriodicTask();
            }

        }else if (view.getId()==R.id.send_edit){

        }else if (view.getId()==R.id.send){

            // Only hides the keyboard and clears the box; the text is discarded.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(send.getWindowToken(), 0);
            send_edit.setText("");

        }else if (view.getId()==R.id.danmu_set){
            danmu_set_ll.setVisibility(View.VISIBLE);
        }else if (view.getId()==R.id.danmullClose){
            danmu_set_ll.setVisibility(View.GONE);
            videoView.setUseController(true);
        }else if (view.getId()==R.id.danmu_set1){
            // The type applies to comments added after the change, since danmuType is read on each
            // addDanmaku call.
            danmuType=0;
            setDanmuSet(0);
            danmu_set_ll.setVisibility(View.GONE);
        }else if (view.getId()==R.id.danmu_set2){
            danmuType=1;
            setDanmuSet(1);
            danmu_set_ll.setVisibility(View.GONE);
        }else if (view.getId()==R.id.danmu_set3){
            danmuType=2;
            setDanmuSet(2);
            danmu_set_ll.setVisibility(View.GONE);
        }else if (view.getId()==R.id.danmu_set4){
            danmuType=3;
            setDanmuSet(3);
            danmu_set_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Failure code 510 triggers a new permission check on the UI thread; other codes are handled
     * only by the base class.
     */
    @Override
    public void fail(int i, String msg) {
        super.fail(i, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (i==510){
                    android.util.Log.e("请求数据2：","暂无播放权限");
                    presenter.determineWhetherTheVideoCanBePlayed();
                }
            }
        });
    }

    @Override
    public void reloadData() {

    }

    /**
     * type 1 is the detail page, sent to searchEpisodes; type 2 is an episode page, sent to
     * searchPlay with the current episode URL. sourceNum and page are read when the HTML arrives,
     * not when it was requested, and other types are ignored.
     */
    @Override
    public void getHtml(String html, int type) {
        if (type==1){
            DialogDismiss();
            presenter.searchEpisodes(StringUtils.compressHtml(html), sourceId, detail_link, sourceTitle);
        }else if (type==2){
            presenter.searchPlay(StringUtils.compressHtml(html),
                    sourceId,
                    videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getUrl());
        }
    }

    @Override
    public void htmlData(HtmlDataBean htmlDataBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void searchEpisodes(VideoDetailsBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Results that arrive after the activity has started closing are dropped, so no
                // views are touched.
                if (isFinishing() || isDestroyed()) return;

                // Stores the page link on the bean so ClickCollect can later delete the favorite
                // by it.
                bean.getData().setDetail_link(detail_link);

                videoDetailsBean=bean;
                titleTv.setText(bean.getData().getName());

                VideoDetailsBean.InfoBean infoBean= bean.getData().getInfo();
                ImageUtils.setImage(VideoPlayDetailsActivity.this, bean.getData().getImg_url(), icon_img);
                name_tv.setText(bean.getData().getName());
                mTitle.setText(bean.getData().getName());
                type_tv.setText(infoBean.getUpdate_status());
                if (bean.getData().isCollect()){
                    collect_img.setImageResource(R.mipmap.ic_collect_true);
                }else {
                    collect_img.setImageResource(R.mipmap.ic_collect);
                }

                videoSourceAdapter.setList(bean.getData().getSource());
                videoSourceAdapter.notifyDataSetChanged();

                // Episode row size: a first source with more than 10 episodes shows 10 and resets
                // sourceNum to 0; otherwise it shows all of them, and 0 when there are no sources.
                // E.g. 24 episodes gives 1..10, 6 gives 1..6.
                int num=0;
                if (bean.getData().getSource().size()>0){
                    if (bean.getData().getSource().get(0).getEpisodes().size()>10){
                        num=10;
                        sourceNum=0;
                    }else {
                        if (bean.getData().getSource().size()>0){
                            num=bean.getData().getSource().get(0).getEpisodes().size();
                        }else {
                            num=0;
                        }
                    }
                }else {
                    if (bean.getData().getSource().size()>0){
                        num=bean.getData().getSource().get(0).getEpisodes().size();
                    }else {
                        num=0;
                    }
                }

                List<String> list=new ArrayList<>();
                for (int i=0;i<num;i++){
                    list.add((i+1)+"");
                }
                // "···" is always appended after the numbers, even when the list is empty.
                list.add("···");
                videoLevelAdapter.setList(list);
                videoLevelAdapter.notifyDataSetChanged();

                Log.e("请求",page+"");

                // The starting page is checked against the first source: if it exists, permission
                // is checked; otherwise page falls back to 0. With no episodes at all nothing
                // plays.
                if (bean.getData().getSource().size()>0&&bean.getData().getSource().get(0).getEpisodes().size()>page){
                    presenter.determineWhetherTheVideoCanBePlayed();
                }else if (bean.getData().getSource().size()>0&&bean.getData().getSource().get(0).getEpisodes().size()>0){
                    page=0;
                    presenter.determineWhetherTheVideoCanBePlayed();
                }
            }
        });
    }

    @Override
    public void endPlay(ResultBean resultBean) {

    }

    @Override
    public void openPlay(ResultBean resultBean) {
        // Saves the viewing record id that onStop later passes to endPlay.
        recordsId= resultBean.getData();
    }

    @Override
    public void searchPlay(ResultBean resultBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (changeSource){
                    changeSource=false;
                    ToastUtil.showMessage("视频源切换成功");
                }
                // The episode highlight follows page even when the URL is rejected below.
                videoLevelAdapter.setPosition(page);
                videoLevelAdapter.notifyDataSetChanged();
                // Only a non-null URL starting with "http" is played; anything else shows the
                // toast and leaves the current player untouched.
                if (resultBean.getData()==null){
                    ToastUtil.showMessage("资源无法播放，请更换播放源。");
                    return;
                }else if (!resultBean.getData().startsWith("http")){
                    ToastUtil.showMessage("资源无法播放，请更换播放源。");
                    return;
                }
                // A new player is built for the URL and attached to the view, and the comment
                // window restarts at 0–30 s.
                playManage.initPlay(resultBean.getData());
                videoView.setPlayer(playManage.getPlayer());

                startTime=0;
                stopTime=30;
                presenter.searchForBulletComments(videoDetailsBean.getData().getName(), startTime, stopTime);
            }
        });
    }

    @Override
    public void sendBulletComments(ResultBean resultBean) {
        super.sendBulletComments(resultBean);
    }

    @Override
    public void searchForBulletComments(DanmuListBean danmuListBean) {
        super.searchForBulletComments(danmuListBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null data is ignored, so the previously loaded comment set stays active.
                if (danmuListBean.getData()!=null){
                    danmuManage.setBean(danmuListBean);
                }
            }
        });
    }

    @Override
    public void addCollect(ResultBean resultBean) {
        super.addCollect(resultBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The icon, any open dialog and the bean flag are all updated so the next
                // ClickCollect takes the delete path.
                collect_img.setImageResource(R.mipmap.ic_collect_true);
                if (dialog!=null&&dialog.isShowing()){
                    dialog.changeCollect(true);
                }
                videoDetailsBean.getData().setCollect(true);
                ToastUtil.showMessage("已收藏至收藏栏");
            }
        });
    }

    @Override
    public void deleteFavorites(ResultBean resultBean) {
        super.deleteFavorites(resultBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mirrors addCollect: clearing the bean flag makes the next ClickCollect add the
                // favorite again.
                collect_img.setImageResource(R.mipmap.ic_collect);
                if (dialog!=null&&dialog.isShowing()){
                    dialog.changeCollect(false);
                }
                videoDetailsBean.getData().setCollect(false);
                ToastUtil.showMessage("已取消收藏");
            }
        });
    }

    @Override
    public void randomRecommendation(RecommentListBean recommentListBean) {
        super.randomRecommendation(recommentListBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The recommendation list is replaced wholesale with each response.
                videoRecommendAdapter.setList(recommentListBean.getData());
                videoRecommendAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void lookAdsSuccess(String msg) {
        // The "催更" ad only gets a toast. Any other ad needs lookAdsDialog to have been created by
        // oneAd, then reports the reward and re-fetches the current episode to resume.
        if (msg.equals("催更")) {
            ToastUtil.showMessage("催更完成");
            return;
        }
        if (lookAdsDialog.isShowing()) {
            lookAdsDialog.dismiss();
        }
        presenter.incentiveCallback();
        //恢复播放
        presenter.getHtml(videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getUrl(), 2);
    }

    @Override
    public void oneAd(OneAdBean oneAdBean, String s) {
        super.oneAd(oneAdBean, s);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;
                // A new dialog is built only when none is showing, so repeated refusals do not
                // stack dialogs.
                if (lookAdsDialog == null) {
                    lookAdsDialog = new LookAdsDialog(VideoPlayDetailsActivity.this, s, oneAdBean);
                    lookAdsDialog.show();
                } else if (!lookAdsDialog.isShowing()) {
                    lookAdsDialog = new LookAdsDialog(VideoPlayDetailsActivity.this, s, oneAdBean);
                    lookAdsDialog.show();
                }
            }
        });
    }

    @Override
    public void determineWhetherTheVideoCanBePlayed(UserPlayPermissionBean userPlayPermissionBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //是否可以播放
                if (userPlayPermissionBean.getData().isBool()) {
                    // On permission the current episode page is fetched with type 2; otherwise an
                    // ad is requested, passing the played value from the response.
                    Log.e("请求", videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getUrl());
                    presenter.getHtml(videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getUrl(), 2);
                } else {
                    presenter.oneAd(userPlayPermissionBean.getData().getPlayed());
                }
            }
        });
    }

    /**
     * Toggles on the bean's current flag: delete uses the link stored in searchEpisodes, add sends
     * page as a string along with name, image and update status.
     */
    public void ClickCollect() {
        if (videoDetailsBean.getData().isCollect()) {
            presenter.deleteFavorites(videoDetailsBean.getData().getDetail_link());
        } else {
            presenter.addCollect(sourceId, detail_link,
                    videoDetailsBean.getData().getName(),
                    videoDetailsBean.getData().getImg_url(),
                    page + "",
                    videoDetailsBean.getData().getInfo().getUpdate_status());
        }
    }

    /**
     * Runs on each DanmuManage tick; it emits comments whose time string equals the current
     * position formatted by TimeUtils.getStringTime, so matching precision follows that format.
     */
    private void danmuTimer(DanmuListBean danmuListBean){
        String currentTime= TimeUtils.getStringTime(playManage.getPlayer().getCurrentPosition());

        for (int j=0;j<danmuListBean.getData().size();j++) {
            DanmuListBean.TimeBean timeBean= danmuListBean.getData().get(j);
        	if (currentTime.equals(timeBean.getTime())) {
        		for (int k = 0; k < timeBean.getList().size(); k++) {
        			DanmuListBean.DataBean dataBean=timeBean.getList().get(k);
        			danmuView.addDanmaku(dataBean.getContent(), dataBean.getColor(), dataBean.isMy(), danmuType);
        		}
        	}
        }

        // 播放到当前区间末尾时请求下一段弹幕
        if (playManage.getPlayer().getCurrentPosition()/1000>=stopTime) {
            // Once playback reaches the window end the next window is requested, e.g. at 30.2 s
            // the window 0–30 becomes 30–60.
            startTime=stopTime;
            stopTime=stopTime+interval;
            presenter.searchForBulletComments(videoDetailsBean.getData().getName(), startTime, stopTime);
        }
    }

    /**
     * The flag flips after the layout change, so the next tap takes the other branch.
     */
    private void toggleFullscreen() {
        if (isFullscreen) {
            portrait();
        } else {
            landscape();
        }
        isFullscreen=!isFullscreen;
    }

    private void toggleFullscreen2() {
        if (isFullscreen2) {
            portrait2();
        } else {
            landscape2();
        }
        isFullscreen2=!isFullscreen2;
    }

    private void portrait() {
        // Forces portrait, clears the fullscreen flag and restores the player to 240 dp high.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The params copy the current ones, so only the height changes.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(playR.getLayoutParams());
        layoutParams.height=PixelUtils.dip2px(this, 240);
        playR.setLayoutParams(layoutParams);

        controllerTop.setPadding(0,0,0,0);

        // Shows the other fullscreen button again and hides the landscape comment box; the overlay
        // is resized to the new player size.
        fullScreen2.setVisibility(View.VISIBLE);

        danmu_edit.setVisibility(View.GONE);

        if (danmuView!=null){
            danmuView.setWidthHeight();
        }
    }

    /**
     * The in-place variant resizes the player without touching orientation or window flags.
     */
    private void portrait2() {
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(playR.getLayoutParams());
        layoutParams.height=PixelUtils.dip2px(this, 240);
        playR.setLayoutParams(layoutParams);

        controllerTop.setPadding(0,0,0,0);

        fullScreen.setVisibility(View.VISIBLE);

        if (danmuView!=null){
            danmuView.setWidthHeight();
        }

        danmu_edit.setVisibility(View.GONE);
    }

    private void landscape() {
        // Landscape is the only mode that shows danmu_edit, and it hides fullScreen2 so the two
        // modes cannot be stacked.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(playR.getLayoutParams());
        layoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
        playR.setLayoutParams(layoutParams);

        controllerTop.setPadding(0,0,0,0);

        fullScreen2.setVisibility(View.GONE);

        if (danmuView!=null){
            danmuView.setWidthHeight();
        }

        danmu_edit.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the parent without rotating; hiding fullScreen keeps the rotating mode unavailable
     * until this one is undone.
     */
    private void landscape2() {
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(playR.getLayoutParams());
        layoutParams.height=LinearLayout.LayoutParams.MATCH_PARENT;
        playR.setLayoutParams(layoutParams);

        controllerTop.setPadding(0,0,0,0);

        fullScreen.setVisibility(View.GONE);

        if (danmuView!=null){
            danmuView.setWidthHeight();
        }

        danmu_edit.setVisibility(View.GONE);

    }

    private void controllerLock() {
        // Visibility of the top bar decides the direction; INVISIBLE keeps the controls' layout
        // space, so nothing shifts when they return.
        if (controllerTop.getVisibility()==View.VISIBLE){
            controllerTop.setVisibility(View.INVISIBLE);
            controllerBottom.setVisibility(View.INVISIBLE);
            mainPlay.setVisibility(View.INVISIBLE);
            lock.setImageResource(R.mipmap.lock_true);
        }else {
            controllerTop.setVisibility(View.VISIBLE);
            controllerBottom.setVisibility(View.VISIBLE);
            mainPlay.setVisibility(View.VISIBLE);
            lock.setImageResource(R.mipmap.lock_false);
        }
    }

    /**
     * All six options are reset to white and then one is highlighted; an index outside 0–5 leaves
     * none highlighted.
     */
    private void setSpeed(int i){
        speed1.setTextColor(getResources().getColor(R.color.white));
        speed2.setTextColor(getResources().getColor(R.color.white));
        speed3.setTextColor(getResources().getColor(R.color.white));
        speed4.setTextColor(getResources().getColor(R.color.white));
        speed5.setTextColor(getResources().getColor(R.color.white));
        speed6.setTextColor(getResources().getColor(R.color.white));

        if (i==0){
            speed1.setTextColor(getResources().getColor(R.color.yellow2));
        }else if (i==1){
            speed2.setTextColor(getResources().getColor(R.color.yellow2));
        }else if (i==2){
            speed3.setTextColor(getResources().getColor(R.color.yellow2));
        }else if (i==3){
            speed4.setTextColor(getResources().getColor(R.color.yellow2));
        }else if (i==4){
            speed5.setTextColor(getResources().getColor(R.color.yellow2));
        }else if (i==5){
            speed6.setTextColor(getResources().getColor(R.color.yellow2));
        }
    }

    /**
     * Same pattern as setSpeed for the four comment display options.
     */
    private void setDanmuSet(int i){
        danmu_set1.setTextColor(getResources().getColor(R.color.white));
        danmu_set2.setTextColor(getResources().getColor(R.color.white));
        danmu_set3.setTextColor(getResources().getColor(R.color.white));
        danmu_set4.setTextColor(getResources().getColor(R.color.white));

        if (i==0){
            danmu_set1.setTextColor(getResources().getColor(R.color.yellow2));
        }else if (i==1){
            danmu_set2.setTextColor(getResources().getColor(R.color.yellow2));
        }else if (i==2){
            danmu_set3.setTextColor(getResources().getColor(R.color.yellow2));
        }else if (i==3){
            danmu_set4.setTextColor(getResources().getColor(R.color.yellow2));
        }
    }

    private void playLast() {
        // Stops at the first episode without fetching; otherwise it fetches the previous episode
        // in the current source.
        if (page > 0) page--;
        else return;
        presenter.getHtml(videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getUrl(), 2);
    }

    @Override
    public void onBackPressed() {
        // Leaves the rotating fullscreen first, then the in-place one, and only then lets the
        // activity close.
        if (isFullscreen) {
            portrait();
            isFullscreen=!isFullscreen;
        } else if (isFullscreen2) {
            portrait2();
            isFullscreen2=!isFullscreen2;
        } else {
            super.onBackPressed();
        }
    }

	private void playNext() {
        Log.e("playNext","1111111111111111");
		// The bound is the current source's episode count, so on the last episode nothing is
		// fetched and autoplay stops.
		if (page<videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().size()-1) page++;
		else return;
		presenter.getHtml(videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getUrl(), 2);
	}

    @Override
    protected void onStart() {
        super.onStart();
        // A viewing record is opened each time the activity becomes visible; its id arrives in
        // openPlay.
        presenter.openPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (danmuView!=null){
            danmuView.resumeAll();
        }
        // The task starts even when isDanmu is false; danmuRun's isDanmu check keeps comments
        // hidden in that case.
        danmuManage.startPeriodicTask();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playManage.isPlaying()){
            // Clearing playWhenReady as well keeps the player from resuming on its own while the
            // activity is paused.
            playManage.getPlayer().setPlayWhenReady(false);
            playManage.pause();
        }
        if (danmuView!=null){
            danmuView.pauseAll();
        }
        danmuManage.stopPeriodicTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playManage.isPlaying()){
            playManage.pause();
        }
        // Progress is reported only once details with at least one source are loaded, sending the
        // record id, page and the current episode's number.
        if (videoDetailsBean!=null&&videoDetailsBean.getData().getSource().size()>0){
            presenter.endPlay(
                recordsId,
                videoDetailsBean.getData().getName(),
                sourceId, detail_link,
                videoDetailsBean.getData().getImg_url(),
                page+"",
                videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getNumber()
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and the comment overlay, then stops and destroys DanmuManage's task.
        playManage.destroy();
        if (danmuView!=null){
            danmuView.clearAll();
        }
        danmuManage.stopPeriodicTask();
        danmuManage.destroy();
    }

    /**
     * Shared by every IntroductionDialog; its source and level picks update sourceNum or page,
     * then fetch that episode.
     */
    private IntroductionDialog.TipListener tipListener=new IntroductionDialog.TipListener() {
        @Override
        public void close() {
            dialog.dismiss();
        }

        @Override
        public void source(int s) {
            // A source is rejected if it lacks the current episode index, e.g. page 12 with a
            // 10-episode source shows the toast and keeps the old source.
            if (page>=videoDetailsBean.getData().getSource().get(s).getEpisodes().size()){
                ToastUtil.showMessage("资源无法播放，请更换播放源。");
                return;
            }
            sourceNum=s;
            videoSourceAdapter.setPage(s);
            videoSourceAdapter.notifyDataSetChanged();
            presenter.getHtml(videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getUrl(), 2);
        }

        @Override
        public void level(int p) {
            // Updates page and the highlight in the inline row, then fetches that episode from the
            // current source.
            page=p;
            videoLevelAdapter.setPosition(p);
            videoLevelAdapter.notifyDataSetChanged();
            presenter.getHtml(videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().get(page).getUrl(), 2);
        }

        @Override
        public void sure() {

        }
    };

}
