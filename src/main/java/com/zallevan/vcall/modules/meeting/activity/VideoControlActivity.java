/*
 * A screen for viewing and changing the video layout template of a running meeting session.
 * start() passes a CaasHistoryRecord and a SipCallInfo. onCreate fetches the session's current
 * template with CaasHelper.getShownTemplate and loads it into TemplateView. Ten radio buttons in a
 * slide-down panel switch the template. The save button sends a ChangeVideoTemplate built from
 * TemplateView's state. Every exit goes through returnVideoPanel, which starts
 * AttendVideoPanelActivity with the same record and call info and then finishes this activity.
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.rcs.call.CallApi;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnTouch;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.meeting.VideoTemplateType;
import com.zallevan.vcall.modules.meeting.dto.result.GetShownTemplateResult;
import com.zallevan.vcall.modules.meeting.dto.send.ChangeVideoTemplate;
import com.zallevan.vcall.modules.meeting.dto.send.GetShownTemplate;
import com.zallevan.vcall.modules.sip.AttendVideoPanelActivity;
import com.zallevan.vcall.modules.sip.dto.SipCallInfo;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.Toolbar;
import com.zallevan.vcall.view.videoTemplate.TemplateView;

public class VideoControlActivity extends BaseSessionActivity{

    @ViewInject(R.id.video_control_title)
    private Toolbar toolbar;
    @ViewInject(R.id.select_tv)
    private TextView selectTv;
    @ViewInject(R.id.template_view)
    private TemplateView templateView;

    @ViewInject(R.id.filter_ly)
    private RelativeLayout filterLayout;

    @ViewInject(R.id.filter_group_1)
    private RadioGroup radiaoGp1;
    @ViewInject(R.id.filter_group_2)
    private RadioGroup radiaoGp2;


    /**
     * The record's session id is sent with both the fetch and the save request. names and iconIds
     * are parallel arrays indexed by template id minus one.
     */
    private CaasHistoryRecord mRecord = null;
    private String[] names = null;
    private int[] iconIds = null;

    /**
     * Duration in milliseconds, used for both the slide-in and the slide-out.
     */
    private static final int FILTER_LAYOUT_ANIM_DURING = 200;//过滤器弹出和隐藏的动画时间


    public static void start(Activity activity, CaasHistoryRecord record, SipCallInfo sipCallInfo){
        activity.startActivity(new Intent(activity, VideoControlActivity.class)
                .putExtra("record", record)
                .putExtra("sipCallInfo", sipCallInfo)
        );
    }

    @OnClick(R.id.select_tv)
    public void onClickSelect(View v){
        // isShown is true only when the panel and all its ancestors are visible, so each tap
        // toggles the panel's state.
        if(filterLayout.isShown()){
            hideFilterLayout();
        }else{
            showFilterLayout();
        }
    }
    @OnTouch(R.id.filter_ly)
    public boolean onTouchFilterLy(View v, MotionEvent event){
        //拦截重复点击事件，避免穿透
        return true;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_control);
        ViewUtils.inject(this);
        this.mRecord = (CaasHistoryRecord)this.getIntent().getSerializableExtra("record");
        // Without a record there is no session id for the requests, so the screen goes straight
        // back to the video panel.
        if(mRecord == null){
            returnVideoPanel();
        }else{
            initToolbar();
            getCurrentTemplate();
            initFilter();
        }

    }

    private void initToolbar(){
        // Save stays disabled until the fetch in getCurrentTemplate succeeds and enables it, so no
        // change can be sent before TemplateView holds the current data.
        toolbar.rightBt.setEnabled(false);
        toolbar.leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnVideoPanel();
            }
        });
        toolbar.rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewTemplate();
            }
        });
        toolbar.leftBt.setText(R.string.template_select_pre_title);
    }

    /**
     * The request is built entirely from TemplateView's current state: template type, user ids and
     * num types. On success the screen returns to the panel. On failure it stays open and shows
     * the error text, so the user can try again.
     */
    private void setNewTemplate(){
        ChangeVideoTemplate changeVideoTemplate = new ChangeVideoTemplate();
        changeVideoTemplate.setSession(mRecord.getSessionId());
        changeVideoTemplate.setImageType(templateView.getTemplateType());
        changeVideoTemplate.setOutOffs(templateView.getUserIds());
        changeVideoTemplate.setNumTypes(templateView.getNumTypes());
        showProgress(R.string.save_progress);
        (new CaasHelper()).changeVideoTemplate(changeVideoTemplate, new GotResultCallback<BaseResultWithAuth>() {
            @Override
            public void onSuccess(BaseResultWithAuth baseResultWithAuth) {
                hideProgress();
                returnVideoPanel();
            }

            @Override
            public void onFailed(Exception e, String errHnit) {
                hideProgress();
                Util.sendToast(errHnit);
            }
        });
    }

    /**
     * Fills names and iconIds from two resource arrays that must be in the same order, then finds
     * the buttons filter_1 to filter_10 by resource name. Each button is tagged with its 1-based
     * template id, which the click handler reads back.
     */
    private void initFilter(){
        names = this.getResources().getStringArray(R.array.video_template_name_array);
        TypedArray ar = this.getResources().obtainTypedArray(R.array.video_template_icon_array);
        iconIds = new int[ar.length()];
        for (int i = 0; i < ar.length(); i++) {
            iconIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        for(int i = 1; i <= 10; i++){
            int radioBtId = this.getResources().getIdentifier("filter_"+i, "id", this.getPackageName());
            RadioButton rb = (RadioButton)findViewById(radioBtId);
            rb.setTag(i);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ten buttons are split across two RadioGroups, and each group keeps only
                    // its own choice exclusive. Clearing the other group keeps a single check
                    // across both: clicking filter_7 in group 2 clears group 1.
                    int groupId = ((RadioGroup)v.getParent()).getId();
                    int rbIndex = (Integer)v.getTag();
                    if(groupId == R.id.filter_group_1){
                        radiaoGp2.clearCheck();
                    }else{
                        radiaoGp1.clearCheck();
                    }
                    // The label, TemplateView and the panel all change on the same click, so the
                    // shown name matches the applied template.
                    refreshSelectTv(rbIndex);
                    templateView.removeDupAndAddAll();
                    templateView.setTemplateId(rbIndex);
                    hideFilterLayout();
                }
            });

        }
    }

    /**
     * @param i 当前模板的id, 是1~10
     */
    private void refreshFilterLayout(int i){
        // For example, id 8 resolves to filter_8 and is checked in the second group.
        int radioBtId = this.getResources().getIdentifier("filter_"+i, "id", this.getPackageName());
        if(i <= 5){
            //id在1,2,3,4,5的属于第一列
            radiaoGp1.check(radioBtId);
        }else{
            radiaoGp2.check(radioBtId);
        }
    }

    /**
     * @param i 当前模板的id, 是1~10
     */
    private void refreshSelectTv(int i){
        // Template ids are 1-based and the arrays are 0-based, so template 1 uses names[0] and
        // iconIds[0]. The down arrow is drawn on the right of the label.
        selectTv.setText(names[i-1]);
        selectTv.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(iconIds[i-1]), null, this.getResources().getDrawable(R.drawable.ico_down_arrow), null);
    }


    private void showFilterLayout(){
        // The panel is made visible before its height is read, and the slide runs from one panel
        // height above down to its place. If the panel has never been measured, the height is 0
        // and there is no slide.
        filterLayout.setVisibility(View.VISIBLE);
        int height = filterLayout.getMeasuredHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0 - height,0);
        translateAnimation.setDuration(FILTER_LAYOUT_ANIM_DURING);
        filterLayout.startAnimation(translateAnimation);
    }

    private void hideFilterLayout(){
        int height = filterLayout.getMeasuredHeight();
        // The slide goes up by the panel's own height. Setting INVISIBLE right after starting
        // still lets the slide play out, because a parent draws a child that has a running
        // animation, and INVISIBLE keeps the panel's space in the layout.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,0-height);
        translateAnimation.setDuration(FILTER_LAYOUT_ANIM_DURING);
        filterLayout.startAnimation(translateAnimation);
        filterLayout.setVisibility(View.INVISIBLE);
    }


    private void getCurrentTemplate(){
        GetShownTemplate getShownTemplate = new GetShownTemplate();
        getShownTemplate.setSession(mRecord.getSessionId());
        // A progress indicator covers the fetch, and both callbacks hide it.
        showProgress("", false);
        (new CaasHelper()).getShownTemplate(getShownTemplate, new GotResultCallback<GetShownTemplateResult>() {
            @Override
            public void onSuccess(GetShownTemplateResult getShownTemplateResult) {
                hideProgress();
                String shownUserIds = null;
                String shownNumTypes = null;
                VideoTemplateType type = null;
                // The response may carry no data. In that case the user ids and num types reach
                // TemplateView as null, and the type falls back below.
                if(getShownTemplateResult.getData() != null){
                    shownUserIds = getShownTemplateResult.getData().getOutOffs();
                    shownNumTypes = getShownTemplateResult.getData().getNumTypes();
                    type = getShownTemplateResult.getData().getImageType();
                }
                templateView.setDatas(shownUserIds, shownNumTypes, mRecord);
                int id;
                // With no type from the server, the screen starts on the Single template.
                if(type == null){
                    id = VideoTemplateType.Single.getId();
                }else{
                    id = type.getId();
                }
                // One id drives TemplateView, the checked radio button and the label, so all three
                // show the same template.
                templateView.setTemplateId(id);
                refreshFilterLayout(id);
                refreshSelectTv(id);
                toolbar.rightBt.setEnabled(true);

            }

            @Override
            public void onFailed(Exception e, String errHnit) {
                // Without the current template there is nothing to edit, so after the error toast
                // the screen returns to the panel.
                Util.sendToast(errHnit);
                hideProgress();
                returnVideoPanel();
            }
        });
    }


    @Override
    protected boolean onBackKeyDown() {
        returnVideoPanel();
        return true;
    }

    /**
     * Reached from the back key, the toolbar's left button, a successful save, a failed fetch and
     * a missing record. It hands back the record, the foreground call session from CallApi and the
     * original sipCallInfo extra, then finishes so this screen does not stay on the stack.
     */
    private void returnVideoPanel(){
        AttendVideoPanelActivity.start(this, mRecord, CallApi.getForegroudCallSession(), (SipCallInfo)getIntent().getSerializableExtra("sipCallInfo"), null);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. Request code 3000 passes the returned data to TemplateView,
        // which handles its own selection.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case 3000:
                templateView.onSelect(data);
                break;
        }
    }


    /**
     * A list adapter with one row per template name, each showing that template's icon and name
     * from the same two resource arrays as the activity. getItem returns null and getItemId
     * returns 0 for every row.
     */
    private class TemplateAdapter extends BaseAdapter {
        private String[] names = null;
        private int[] iconIds = null;
        public TemplateAdapter(){
            names = VideoControlActivity.this.getResources().getStringArray(R.array.video_template_name_array);
            TypedArray ar = VideoControlActivity.this.getResources().obtainTypedArray(R.array.video_template_icon_array);
            iconIds = new int[ar.length()];
            for (int i = 0; i < ar.length(); i++) {
                iconIds[i] = ar.getResourceId(i, 0);
            }
            ar.recycle();
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        private class ViewHolder{
            ImageView iconIv;
            TextView nameTv;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated rows keep their ViewHolder in the view tag, so a recycled row skips
            // findViewById. Row position maps straight to the array index, so position 0 is
            // template 1.
            ViewHolder viewHolder = null;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.template_select_spinner_row_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iconIv = (ImageView)convertView.findViewById(R.id.icon_iv);
                viewHolder.nameTv = (TextView)convertView.findViewById(R.id.name_tv);
                convertView.setTag(viewHolder);

            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.nameTv.setText(names[position]);
            viewHolder.iconIv.setImageDrawable(VideoControlActivity.this.getResources().getDrawable(iconIds[position]));
            return convertView;
        }
    }
}
