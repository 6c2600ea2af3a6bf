/*
 * A picker screen where the user chooses between two meeting modes, voice (code 2) or video (code
 * 3), and the choice goes back to the caller as the activity result. The caller opens it with
 * start(), passing the current mode in the "type" extra. onCreate reads that mode and draws a
 * check mark on the matching row. Tapping a row, the toolbar's left button or the back key all end
 * in selectFinish, which returns RESULT_OK with the mode under "meeting_type_select_result".
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.Toolbar;

public class SelectMeetingTypeActivity extends BaseSessionActivity{

    @ViewInject(R.id.select_type_toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.voice_ly)
    private RelativeLayout voiceLy;
    @ViewInject(R.id.voice_select_iv)
    private ImageView voiceSelectIv;
    @ViewInject(R.id.video_ly)
    private RelativeLayout videoLy;
    @ViewInject(R.id.video_select_iv)
    private ImageView videoSelectIv;

    /**
     * Mode shown and returned: 2 is voice, 3 is video, and any other value checks neither row. The
     * initial 0 is replaced in onCreate before anything is drawn.
     */
    private int selectType = 0;

    /**
     * 启动
     * @param activity
     * @param selectedType  当前已选中的模式
     */
    public static void start(Activity activity, int selectedType, int requestCode){
        Intent intent = new Intent(activity, SelectMeetingTypeActivity.class);
        intent.putExtra("type", selectedType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_meeting_type);
        ViewUtils.inject(this);
        // A missing extra falls back to 2, so the voice row starts checked.
        selectType = this.getIntent().getIntExtra("type", 2);
        initViews();
    }


    private void initViews(){
        updateSelection();
        voiceLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap both selects and confirms: the check mark is redrawn and the screen
                // closes with the new mode at once.
                selectType = 2;
                updateSelection();
                selectFinish();
            }
        });
        videoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = 3;
                updateSelection();
                selectFinish();
            }
        });
        toolbar.leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way still reports RESULT_OK, carrying the mode unchanged from the
                // one passed in.
                selectFinish();
            }
        });

    }

    @Override
    protected boolean onBackKeyDown() {
        // The back key also goes through selectFinish, so the caller gets RESULT_OK and the
        // current mode rather than a cancelled result.
        selectFinish();
        return true;
    }

    private void selectFinish(){
        Intent data = new Intent();
        data.putExtra("meeting_type_select_result", selectType);
        this.setResult(RESULT_OK, data);
        finish();
    }
    private void updateSelection(){
        // For example, type 3 clears the voice icon and checks video, while 0 or 5 clears both.
        if(selectType == 2 ){
            voiceSelectIv.setImageDrawable(this.getResources().getDrawable(R.drawable.ico_check));
            videoSelectIv.setImageDrawable(null);
        }else if(selectType == 3){
            voiceSelectIv.setImageDrawable(null);
            videoSelectIv.setImageDrawable(this.getResources().getDrawable(R.drawable.ico_check));
        }else{
            videoSelectIv.setImageDrawable(null);
            voiceSelectIv.setImageDrawable(null);
        }

    }


}
