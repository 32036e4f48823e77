/*
 * Lets the user pick a canvas size and a content template, then opens EditorActivity with both.
 * Each canvas button fixes a width and height, either from the preset constants or from a
 * free-size dialog, and then toggles the contents panel, which from its starting collapsed
 * position raises it. Picking an item in the contents ViewPager shows its preview, and lowers the
 * panel again when no canvas is chosen yet. The panel's position lives in its topMargin:
 * onClickAnimation reads it to choose a direction, and each slide goes through animationHandler to
 * startAnimation. isCanvasSelect and isContentsSelect decide the start button's image, and both
 * must be true before it launches the editor.
 */
package com.velsanex.starphotoeditor.editor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBResultListner;
import com.velsanex.starphotoeditor.common.log.Logger;
import com.velsanex.starphotoeditor.common.util.BitmapUtil;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.editor.adapter.ContentsSelectAdapter;
import com.velsanex.starphotoeditor.editor.interfaces.OnAdapterItemClickListener;

import java.util.ArrayList;

public class EditorStartActivity extends BaseSideMenuFragmentActivity implements OnAdapterItemClickListener {    
    
    /**
     * Extra keys for EditorActivity; the start button fills all five when it launches the editor.
     */
    public static final String INTENT_VIEW_SIZE_W = "view_size_w";
    public static final String INTENT_VIEW_SIZE_H = "view_size_h";
    public static final String INTENT_CONTENTS_JSON_PATH = "contents_json_path";
    public static final String INTENT_CONTENTS_SUB_DIR = "contents_sub_dir";
    public static final String INTENT_CONTENTS_ID = "contents_id";
    
    /**
     * Preset canvas dimensions, sent as the editor's view width and height. The FREE_* bounds
     * limit what the free-size dialog accepts and are inclusive at both ends, so 320 and 1600 both
     * pass.
     */
    public static final int PROFILE_WIDTH = 640;
    public static final int PROFILE_HEIGHT = 640;
    public static final int COVER_WIDTH = 850;
    public static final int COVER_HEIGHT = 315;
    public static final int ONESIZE_WIDTH = 800;
    public static final int ONESIZE_HEIGHT = 1280;
    public static final int BIGSIZE_WIDTH = 1600;
    public static final int BIGSIZE_HEIGHT = 1280;
    public static final int FREE_MAX_SIZE_WIDTH = 1600;
    public static final int FREE_MAX_SIZE_HEIGHT = 1600;
    public static final int FREE_MIN_SIZE_WIDTH = 320;
    public static final int FREE_MIN_SIZE_HEIGHT = 320;
    
    /**
     * Direction codes carried in Message.arg1 to animationHandler; the duration is in milliseconds
     * for the TranslateAnimation.
     */
    private final int ANIMATION_TO_UP = 0;
    private final int ANIMATION_TO_DOWN = 1;
    private final int ANIMATION_DURATION = 300;
    
    private ViewPager viewPager = null;
    private ContentsSelectAdapter pagerAdapter = null;
    
    private LinearLayout canvasSelectLayoutTab = null;
    private LinearLayout contentsSelectLayoutTab = null;
    private LinearLayout contentsSelectTopLayout = null;
    
    private ImageView previewImg = null;
    
    private ImageView startBtn = null;
    
    private FrameLayout frame = null;
    
    /**
     * Set only when the intent names a content item that is found in the list. After that
     * onClickAnimation does nothing, so the panel stays where it is.
     */
    private boolean isContentsDisable = false;
    
    /**
     * Both flags must be true for the start button to launch. setStartBtnState and startAnimation
     * choose the button image from them.
     */
    private boolean isCanvasSelect = false;
    private boolean isContentsSelect = false;
    
    /**
     * The single preview bitmap held by the screen; it is recycled before being replaced and again
     * in onDestroy.
     */
    private Bitmap previewBitmap = null;
    
    /**
     * Canvas size last committed by showContentsSelectLayout and sent to the editor.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    
    private ContentsModel contentModel = null;
    
    /**
     * Values that pre-fill the free-size dialog: the display size at first, then the last accepted
     * entry.
     */
    private int freeSizeWidth = 0;
    private int freeSizeHeight = 0;
    
    /**
     * Built while the activity is constructed, so its messages are handled on that thread's
     * looper. arg1 goes straight to startAnimation, which means a slide starts on a later pass of
     * the message loop, not inside the touch or click that asked for it.
     */
    Handler animationHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            startAnimation(msg.arg1);
        };
        
    };
    
    public enum canvasType {
        PROFILE,COVER,BIGSIZE,ONESIZE,FREESIZE
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_start_activity);
        
        setTitleImg(R.drawable.titlebar_02);
        setRightBtnVisibility(View.INVISIBLE);
        
        // setAdapterData runs before setLayout. The canvas touch handlers read
        // contentsSelectTopLayout only when a touch arrives, and setLayout has assigned it by
        // then.
        setAdapterData();
        setLayout();
        
        //free size canvas초기값을 화면의 최대 사이즈로 세팅한다.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // These values seed the free-size dialog only. They are not checked against the FREE_*
        // bounds until the user confirms.
        freeSizeWidth = display.getWidth();
        freeSizeHeight = display.getHeight();
    }
    
    /**
     * listener를 설정한다.
     */
    @SuppressWarnings("deprecation")
    private void setLayout(){
        // The canvas tab, the contents tab and the sliding contents panel are all looked up once
        // here. The animation code reads their measured heights later.
        canvasSelectLayoutTab = (LinearLayout)findViewById(R.id.edit_start_activity_canvas_select_layout_tab);
        contentsSelectLayoutTab = (LinearLayout)findViewById(R.id.edit_start_activity_contents_select_layout_tab);
        contentsSelectTopLayout = (LinearLayout)findViewById(R.id.edit_start_activity_contents_select_top_layout);
        
        previewImg = (ImageView)findViewById(R.id.edit_contents_select_preview_img);
        previewImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //빈공간 눌러도 onAdapterItemClick이 실행안되도록 클릭 리스너 반환
                
            }
        });
        contentsSelectTopLayout.setVisibility(View.VISIBLE);
        
        frame = (FrameLayout)findViewById(R.id.edit_start_acitivty_frame);
        
        startBtn = (ImageView)findViewById(R.id.edit_start_activity_start_btn);
        
        //init
        canvasSelectLayoutTab.setSelected(true);
        contentsSelectLayoutTab.setSelected(false);
        
        canvasSelectLayoutTab.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onClickAnimation();
            }
        });
        
        contentsSelectLayoutTab.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onClickAnimation();
            }
        });
        
        startBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // contentModel is non-null whenever isContentsSelect is true, because
                // onSelectContents assigns both together.
                if(isCanvasSelect && isContentsSelect){
                    Intent intent = new Intent(EditorStartActivity.this,EditorActivity.class);
                    intent.putExtra(INTENT_VIEW_SIZE_W, viewWidth);
                    intent.putExtra(INTENT_VIEW_SIZE_H, viewHeight);
                    intent.putExtra(INTENT_CONTENTS_JSON_PATH, contentModel.getJsonFilePath());
                    intent.putExtra(INTENT_CONTENTS_SUB_DIR, contentModel.getSubDir());
                    intent.putExtra(INTENT_CONTENTS_ID, contentModel.getContentsId());
                    startActivity(intent);
                }
            }
        });
        
        //start layout 포지션 초기 설정
        Handler handler = new Handler();
        // View heights are still zero before the first layout pass, so positioning is delayed by
        // 100 ms. The panel's top edge is placed one contents-tab height above the frame's bottom:
        // a 1000-high frame with an 80-high tab gives topMargin and height of 920.
        // onClickAnimation treats exactly this margin as the collapsed state.
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentsSelectTopLayout.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = frame.getHeight() - contentsSelectLayoutTab.getHeight();
                params.height = frame.getHeight() - contentsSelectLayoutTab.getHeight();
                contentsSelectTopLayout.setLayoutParams(params);
            }
        }, 100);
    }
    
    private void setAdapterData(){
        setCanvasAdapter();
        setContentsAdapter();
    }
    
    /**
     * Contents 선택화면의 스크롤바 배치 하단의 작은 점들을 설정한다.
     * 이 점들은 현재 어떤 페이지인지를 보여주기 위한 것이다.
     * 
     * @param pageNum 현재 페이지 dafault=0
     * @param pageElementSize 한 페이지당 요소의 개수.
     * @param elementListSize pager상에 출력되는 요소들의 총 개수.
     */
    private void setContentsNaviLayout(int pageNum,int pageElementSize,int elementListSize){
        
        ViewGroup naviViewGroup = (ViewGroup)findViewById(R.id.editor_activity_bottom_contents_select_navi_layout);
        naviViewGroup.removeAllViews();
        
        // Ceiling division of the element count by the page size. 7 elements at 3 per page gives 2
        // with remainder 1, so 3 pages; 6 elements give exactly 2.
        int pageSize = 0;
        
        if(elementListSize % pageElementSize == 0){
            pageSize = elementListSize/pageElementSize;
        } else {
            pageSize = elementListSize/pageElementSize + 1;
        }
        
        // An empty list still gets one dot.
        if(pageSize == 0) pageSize = 1;
        
        // Every dot except the last gets 7 of right padding for spacing, and the dot at pageNum
        // uses the highlighted image. The last dot is added separately below without padding.
        for(int i=0;i < pageSize-1;i++){
            ImageView naviImageView = new ImageView(this);
            if(pageNum == i){
                naviImageView.setImageResource(R.drawable.help_navi_pre);
                naviImageView.setPadding(0, 0, 7, 0);
            } else {
                naviImageView.setImageResource(R.drawable.help_navi_nor);
                naviImageView.setPadding(0, 0, 7, 0);
            }
            naviViewGroup.addView(naviImageView);
        }
        
        ImageView naviImageView = new ImageView(this);
        if(pageNum == pageSize-1){
            naviImageView.setImageResource(R.drawable.help_navi_pre);
        } else {
            naviImageView.setImageResource(R.drawable.help_navi_nor);
        }
        naviViewGroup.addView(naviImageView);
    }
    
    /**
     * Canvas선택 state를 모두 설정해주는 함수
     * 
     * @param isSelect true로 설정시 전부 state=true, false로 설정시 전부 state=false
     */
    private void setCanvasLayoutSelected(boolean isSelect){
        // Looks up the five canvas buttons on each call and sets them all alike. Callers use it to
        // clear every button before marking one, and to clear them all when the free-size dialog
        // is dismissed or its entry is rejected.
        Button profileCanvas = (Button)findViewById(R.id.edit_start_activity_profile_canvas);
        Button bigSizeCanvas = (Button)findViewById(R.id.edit_start_activity_big_size_canvas);
        Button etcCanvas = (Button)findViewById(R.id.edit_start_activity_etc_canvas);
        Button coverCanvas = (Button)findViewById(R.id.edit_start_activity_cover_canvas);
        Button oneSizeCanvas = (Button)findViewById(R.id.edit_start_activity_one_size_canvas);
        
        profileCanvas.setSelected(isSelect);
        bigSizeCanvas.setSelected(isSelect);
        etcCanvas.setSelected(isSelect);
        coverCanvas.setSelected(isSelect);
        oneSizeCanvas.setSelected(isSelect);
    }
    
    /**
     * Canvas 선택 버튼들에 터치 리스너를 등록한다.
     * 
     */
    @SuppressWarnings("deprecation")
    private void setCanvasAdapter(){
        
        Button profileCanvas = (Button)findViewById(R.id.edit_start_activity_profile_canvas);
        Button bigSizeCanvas = (Button)findViewById(R.id.edit_start_activity_big_size_canvas);
        Button etcCanvas = (Button)findViewById(R.id.edit_start_activity_etc_canvas);
        Button coverCanvas = (Button)findViewById(R.id.edit_start_activity_cover_canvas);
        Button oneSizeCanvas = (Button)findViewById(R.id.edit_start_activity_one_size_canvas);
        
        // Selection happens on ACTION_DOWN. Returning false leaves the event unconsumed, so the
        // button's own press handling still runs.
        profileCanvas.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //어니메이션 중에는 item선택 불가능하도록 수정
                        //body viewpager가 어니메이션 중이지 않은 상황에서만 차례대로 선택시 onClick발생
                        if(contentsSelectTopLayout.getAnimation() == null){
                            // Clearing all five first keeps exactly one canvas button marked.
                            setCanvasLayoutSelected(false);
                            v.setSelected(true);
                            
                            //click시 body adapter의 contents element만 보이게 변경
                            showContentsSelectLayout(PROFILE_WIDTH,PROFILE_HEIGHT);
                        }
                        break;
                }
                return false;
            }
        });
        
        bigSizeCanvas.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(contentsSelectTopLayout.getAnimation() == null){
                            setCanvasLayoutSelected(false);
                            v.setSelected(true);
                            
                            showContentsSelectLayout(BIGSIZE_WIDTH, BIGSIZE_HEIGHT);
                        }
                        break;
                }
                return false;
            }
        });
        
        // Unlike the preset buttons, this one only opens the free-size dialog. The size is
        // committed only if the entry is valid; otherwise the dialog clears this button's
        // selection again.
        etcCanvas.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(contentsSelectTopLayout.getAnimation() == null){
                            setCanvasLayoutSelected(false);
                            v.setSelected(true);
                            
                            showFreeSizeDialog();
                        }
                        break;
                }
                return false;
            }
        });
        
        coverCanvas.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(contentsSelectTopLayout.getAnimation() == null){
                            setCanvasLayoutSelected(false);
                            v.setSelected(true);
                            
                            showContentsSelectLayout(COVER_WIDTH, COVER_HEIGHT);
                        }
                        break;
                }
                return false;
            }
        });
        
        oneSizeCanvas.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(contentsSelectTopLayout.getAnimation() == null){
                            setCanvasLayoutSelected(false);
                            v.setSelected(true);
                            
                            showContentsSelectLayout(ONESIZE_WIDTH, ONESIZE_HEIGHT);
                        }
                        break;
                }
                return false;
            }
        });
    }
    
    /**
     * dialog를 띄워서 사용자가 직접 사이즈를 정한다.
     * min:320x320, max:1600x1600
     * 
     */
    private void showFreeSizeDialog(){

        View contentView =  ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.edit_canvas_select_free_size_dialog, null);
     
        final EditText widthEdit = (EditText)contentView.findViewById(R.id.edit_canvas_select_dialog_width_edit);
        final EditText heightEdit = (EditText)contentView.findViewById(R.id.edit_canvas_select_dialog_height_edit);
        
        // Each field accepts at most five characters.
        widthEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        heightEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        
        // Both fields are pre-filled from freeSizeWidth/freeSizeHeight, and the cursor is placed
        // at the end of the width text.
        widthEdit.setText("" + freeSizeWidth);
        heightEdit.setText("" + freeSizeHeight);
        widthEdit.setSelection(widthEdit.getText().toString().length());
        
        // The negative button and a cancel (back key or outside touch) both drop the canvas
        // choice. The neutral button validates the typed size.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
        .setTitle(getString(R.string.edit_10))
        .setView(contentView)
        .setNegativeButton(R.string.edit_15,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setCanvasLayoutSelected(false);
                isCanvasSelect = false;
                setStartBtnState();
            }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setCanvasLayoutSelected(false);
                isCanvasSelect = false;
                setStartBtnState();
            }
        })
        .setNeutralButton(R.string.edit_14, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                // A blank field becomes 0, which is below the minimum and is rejected with a
                // toast. Without this, an empty string would reach Integer.parseInt and throw.
                String widthStr = widthEdit.getText().toString().trim();
                if(widthStr.equals("")) widthStr = "0";
                
                String heightStr = heightEdit.getText().toString().trim();
                if(heightStr.equals("")) heightStr = "0";
                
                int width = Integer.parseInt(widthStr);
                int height = Integer.parseInt(heightStr);
                
                // A rejected size leaves no canvas chosen, as cancelling does; an accepted one is
                // chosen again in showContentsSelectLayout.
                isCanvasSelect = false;
                
                boolean widthBoundaryFlag = false;
                boolean heightBoundaryFlag = false;
                
                if(width > FREE_MAX_SIZE_WIDTH || width  < FREE_MIN_SIZE_WIDTH) widthBoundaryFlag = true;
                if(height > FREE_MAX_SIZE_HEIGHT || height < FREE_MIN_SIZE_HEIGHT) heightBoundaryFlag = true;
                
                // The toast with edit_58 appears only when both sides are out of range, so 2000x100
                // reports edit_58. Otherwise an oversize side shows edit_56 and an undersize side
                // shows edit_57.
                if(widthBoundaryFlag && heightBoundaryFlag){
                    Toast.makeText(EditorStartActivity.this, R.string.edit_58, Toast.LENGTH_SHORT).show();
                } else {
                    // Traces: 1700x500 flags only the width and fails the max test, so edit_56 is
                    // shown. 300x500 passes the max test but fails the min test, so edit_57 is
                    // shown. 800x600 passes both, so the canvas is set and remembered.
                    if(width <= FREE_MAX_SIZE_WIDTH && height <= FREE_MAX_SIZE_HEIGHT){
                        if(width >= FREE_MIN_SIZE_WIDTH && height >= FREE_MIN_SIZE_HEIGHT){
                            showContentsSelectLayout(width, height);
                            
                            // The size is remembered only when accepted, so the dialog reopens
                            // with the last valid entry.
                            freeSizeWidth = width;
                            freeSizeHeight = height;
                        } else {
                            Toast.makeText(EditorStartActivity.this, R.string.edit_57, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EditorStartActivity.this, R.string.edit_56, Toast.LENGTH_SHORT).show();
                    }
                }
                // After a rejection every canvas button is deselected, including the free-size
                // button that was marked on touch.
                if(!isCanvasSelect){
                    setCanvasLayoutSelected(false);
                    setStartBtnState();
                }
            }
        }).show();
        
    }
    
    /**
     * Contents 선택 ViewPager를 생성하고 DB에서 contents 목록을 불러온다.
     * 
     */
    private void setContentsAdapter(){
        
        // The adapter starts with the single Default entry from setContentsArrayData; this
        // activity receives its item clicks.
        pagerAdapter = new ContentsSelectAdapter(this, setContentsArrayData(),this);
        
        viewPager = (ViewPager)findViewById(R.id.edit_contents_select_pager_view);
        viewPager.setAdapter(pagerAdapter);
        // Only page selection is handled, and it redraws the navigation dots for the new page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            
            @Override
            public void onPageScrollStateChanged(int state) {}
            
            @Override
            public void onPageSelected(int position) {
                setContentsNaviLayout(position, ContentsSelectAdapter.ITEM_COUNT, pagerAdapter.getElementList().size());
            }
        });
        
        // Loads the stored contents list; the items arrive through this callback.
        ContentsManager.getInstance().getContentsDBSelect(new OnDBResultListner() {

            @Override
            public void onSuccess(ArrayList<?> dataList) {

                //DB 결과를 역순으로 추가
                for(int i=dataList.size()-1;i >= 0;i--){
                    // Items are appended after the Default entry, so Default stays at index 0:
                    // database rows [A, B, C] become [Default, C, B, A].
                    pagerAdapter.getElementList().add((ContentsModel)dataList.get(i));
                }
                // Setting the adapter again makes the pager rebuild its pages from the grown list.
                viewPager.setAdapter(pagerAdapter);
                
                // The first element whose id equals the "contentsIdx" extra is selected. The
                // contents tab is then disabled and isContentsDisable is set, so the panel can no
                // longer be toggled.
                String contentsIdx = getIntent().getStringExtra("contentsIdx");
                for(int i=0;i < pagerAdapter.getElementList().size();i++){
                    if(pagerAdapter.getElementList().get(i).getContentsId().equals(contentsIdx)){
                        onSelectContents(i);
                        contentsSelectLayoutTab.setEnabled(false);
                        isContentsDisable = true;
                        break;
                    }
                }

                setContentsNaviLayout(viewPager.getCurrentItem(), ContentsSelectAdapter.ITEM_COUNT, pagerAdapter.getElementList().size());
            
            }

            @Override
            public void onFail(Exception e) {
                // On failure only the Default entry remains, and the dots are still drawn for it.
                Logger.e(e.getMessage());
                setContentsNaviLayout(viewPager.getCurrentItem(), ContentsSelectAdapter.ITEM_COUNT, pagerAdapter.getElementList().size());
            }

        });
        
    }

    @Override
    public void onAdapterItemClick(View v, int position) {
        
        //컨텐츠만 선택 시 캔버스 선택창 열기
        if(!isCanvasSelect){
            // Lowers the panel to expose the canvas tab before the chosen content is applied.
            Message msg = Message.obtain();
            msg.arg1 = ANIMATION_TO_DOWN;
            animationHandler.sendMessage(msg);
        }
        
        onSelectContents(position);
    }
    
    /**
     * Contents 선택 시 미리보기 이미지를 설정하고 시작 버튼 상태를 갱신한다.
     * 
     * @param position 선택되어진 Contents의 인덱스
     */
    @SuppressWarnings("deprecation")
    private void onSelectContents(int position){
        //시작버튼 활성화 설정
        isContentsSelect = true;
        setStartBtnState();
        
        // The position indexes the adapter's element list, the same list the pager shows.
        contentModel = pagerAdapter.getElementList().get(position);
        
        // The previous preview is taken off the image view and recycled before decoding a new one,
        // so only one preview bitmap is held at a time. onDestroy releases the last one.
        if(previewBitmap != null){
            previewImg.setBackgroundDrawable(null);
            previewBitmap.recycle();
            previewBitmap = null;
        }
        
        // A preview path that maps in contentsImageRes is decoded from a bundled drawable; the
        // Default entry's path is of this kind, taken from contentsImageKey. Any other path is
        // read as a file.
        if(ContentsManager.getInstance().contentsImageRes.get(contentModel.getPreviewPath()) != null){
            previewBitmap = BitmapFactory.decodeResource(getResources(),ContentsManager.getInstance().contentsImageRes.get(contentModel.getPreviewPath()));
        } else {
            previewBitmap = BitmapUtil.getBitmapByFile(contentModel.getPreviewPath(),1);
        }
        
        // If decoding yields null, the background stays cleared from the step above.
        if(previewBitmap != null){
            Drawable drawable = new BitmapDrawable(previewBitmap);
            previewImg.setBackgroundDrawable(drawable);
        }
        
    }
    
    /**
     * 기본 Contents 하나로 초기 목록을 만든다.
     * 
     */
    private ArrayList<ContentsModel> setContentsArrayData(){

        // The one model has an empty JSON path and sub-directory, and these are passed to the
        // editor as they are when it is picked.
        ArrayList<ContentsModel> dataList = new ArrayList<ContentsModel>();
        
        ContentsModel model = new ContentsModel();
        model.setIdx(0);
        model.setPreviewPath(ContentsManager.getInstance().contentsImageKey.get(R.drawable.banner_nor));
        model.setThumbPath(ContentsManager.getInstance().contentsThumKey.get(R.drawable.thurm_01));
        model.setJsonFilePath("");
        model.setSubDir("");
        model.setTitle("Default");
        model.setContentsId("Default");
        dataList.add(model);
        
        return dataList;
    }
    
    private void setStartBtnState(){
        // start_selector is shown when both choices are made, and pls_selector when no canvas is
        // chosen. When a canvas is chosen but no content, neither branch runs and the current
        // image stays, which may be the pls_con_selector set by startAnimation.
        if(isContentsSelect && isCanvasSelect){
            startBtn.setBackgroundResource(R.drawable.start_selector);
        } else if (!isCanvasSelect){
            startBtn.setBackgroundResource(R.drawable.pls_selector);
        }
    }
    
    /**
     * 선택한 캔버스 크기를 저장하고 Contents 선택창 애니메이션을 실행한다.
     */
    private void showContentsSelectLayout(int width,int height){
        
        // Stores the size, marks a canvas as chosen, refreshes the button and then toggles the
        // panel.
        viewWidth = width;
        viewHeight = height;
        
        isCanvasSelect = true;
        setStartBtnState();
        
        onClickAnimation();
    }
    
    /**
     * onclick 애니메이션
     * Contents 선택창의 현재 위치에 따라 위/아래 애니메이션을 실행한다.
     * Contents가 고정된 경우에는 처리하지 않는다.
     */
    private void onClickAnimation(){
        
        if(!isContentsDisable){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentsSelectTopLayout.getLayoutParams();
            // The direction is chosen by comparing topMargin with the collapsed value that
            // setLayout and ANIMATION_TO_DOWN set. Any other margin counts as raised, so the panel
            // is lowered.
            if(params.topMargin == frame.getHeight() - contentsSelectLayoutTab.getHeight()){
                
                Message msg = Message.obtain();
                msg.arg1 = ANIMATION_TO_UP;
                animationHandler.sendMessage(msg);
                
            } else {
                
                Message msg = Message.obtain();
                msg.arg1 = ANIMATION_TO_DOWN;
                animationHandler.sendMessage(msg);
            }
        }
    }
    
    /**
     * 에니메이션 실행 type에 따른 처리를 한다.
     * 
     * @param type
     */
    private void startAnimation(int type){
        
        int fromX = 0,toX = 0,fromY = 0,toY = 0;
        
        //body Layout animation 처리
        int midViewHeight = contentsSelectLayoutTab.getHeight();
        int topViewHeight = canvasSelectLayoutTab.getHeight();
        
        int frameHeight = frame.getHeight();
        //frame 높이 - 탭높이 + 마진
        toY = frameHeight - (midViewHeight + (topViewHeight + 10));
        
        // This params object only carries the target topMargin. onAnimationEnd copies it into the
        // panel's existing params so that their gravity and height are kept.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        
        switch (type) {
            case ANIMATION_TO_UP:
                
                canvasSelectLayoutTab.setSelected(false);
                contentsSelectLayoutTab.setSelected(true);
                
                //애니메이션 값 지정
                toY = -toY;
                //마진 값 지정
                params.topMargin = topViewHeight + 10;
                
                if(!(isContentsSelect && isCanvasSelect)){
                    // Without both choices, the raised panel shows the prompt image
                    // pls_con_selector.
                    startBtn.setBackgroundResource(R.drawable.pls_con_selector);
                }
                
                break;

            case ANIMATION_TO_DOWN:
                
                canvasSelectLayoutTab.setSelected(true);
                contentsSelectLayoutTab.setSelected(false);
                
                //마진 값 지정
                params.topMargin = frameHeight - midViewHeight;
                
                if(!(isContentsSelect && isCanvasSelect)){
                    startBtn.setBackgroundResource(R.drawable.pls_selector);
                }
                
                break;
        }
        
        // A TranslateAnimation moves only the drawing; the real position changes when the margin
        // is applied in onAnimationEnd. Until setAnimation(null) runs there, getAnimation() is
        // non-null and the canvas touch handlers ignore touches.
        TranslateAnimation ta = new TranslateAnimation(fromX, toX, fromY, toY);
        ta.setDuration(ANIMATION_DURATION);
        ta.setFillEnabled(true);
        ta.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            
            @Override
            public void onAnimationRepeat(Animation animation) {}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams)contentsSelectTopLayout.getLayoutParams();
                
                contentParams.gravity = Gravity.TOP;
                contentParams.topMargin = params.topMargin;
                
                contentsSelectTopLayout.setLayoutParams(contentParams);
                contentsSelectTopLayout.setAnimation(null);
            }
        });

        contentsSelectTopLayout.startAnimation(ta);
    }

    @Override
    protected void onDestroy() {
        // Releases the last preview bitmap; recycling it here follows the same rule as in
        // onSelectContents.
        if(previewBitmap != null){
            previewBitmap.recycle();
            previewBitmap = null;
        }
        super.onDestroy();
    }

}
