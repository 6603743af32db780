/*
 * Shows patients found by a search in a ListView. It has two modes, chosen by the isRecord flag.
 * In record mode each row shows only the entry's remark name, with a header label on the first row
 * and a delete control on the last. In patient mode each row is a full card with avatar, name,
 * age, sex, area, compliance stars and a star mark. getView picks the visible row part and the
 * separator lines from the mode and the row position. Clicks go through the inner OnClick
 * listener, which either reports to the AdapterInterface callback or opens patient details.
 */
package com.pellevo.hospital.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DLog;
import com.pellevo.hospital.ui.utile.DataSave;
import com.pellevo.hospital.ui.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchPatientAdapter extends BaseAdapter {
    /**
     * Replaced whole by setData. OnClick reads list.get(index) when the click happens, not when
     * the row is bound, so the index points into whatever list is current at that moment.
     */
    public List<DocPatientVo> list = new ArrayList<DocPatientVo>();
    private Activity activity;
    /**
     * Selects record rows or patient cards. Setting it does not redraw by itself; setData is what
     * calls notifyDataSetChanged.
     */
    private boolean isRecord;
    /**
     * Receives the clicked record index, or -1 after the records are cleared. OnClick calls it
     * directly, so it must be set before any record or delete click.
     */
    private AdapterInterface adapterInterface;

    public SearchPatientAdapter(Activity activity) {
        this.activity = activity;

    }

    public void setInterface(AdapterInterface adapterInterface) {
        this.adapterInterface = adapterInterface;
    }


    /**
     * A null argument is ignored and the old rows stay. A non-null list is kept by reference, so
     * later changes by the caller show up on the next redraw.
     */
    public void setData(List<DocPatientVo> objects) {
        if (objects != null) {
            this.list = objects;
            notifyDataSetChanged();
        }
    }
    /**
     * Only stores the flag; call setData or notifyDataSetChanged afterwards so the rows are
     * redrawn in the new mode.
     */
    public void isRecord(boolean isRecord){
        this.isRecord=isRecord;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating and looking up views happens only when no recycled row is passed in. A
        // recycled row reuses the holder stored in its tag, so every visibility below must be set
        // on both branches or the previous row's state would stay.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_patient_list_item, null, false);
            holder.recordView = convertView.findViewById(R.id.record_rl);
            holder.recordTv = (TextView) convertView.findViewById(R.id.patient_record_tv);
            holder.iconIv = (RoundImageView) convertView.findViewById(R.id.patient_item_head_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.patient_item_name_tv);
            holder.record = (TextView) convertView.findViewById(R.id.patient_spell_type_tv);
            holder.delRecord = (TextView) convertView.findViewById(R.id.patient_del_tv);
            holder.ageTv = (TextView) convertView.findViewById(R.id.patient_item_age_tv);
            holder.locationTv = (TextView) convertView.findViewById(R.id.patient_item_location_tv);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.compliance_rb);
            holder.starIv = (ImageView) convertView.findViewById(R.id.patient_star_iv);
            holder.lineIv = convertView.findViewById(R.id.patient_item_line_iv);
            holder.lineIv2 = convertView.findViewById(R.id.patient_item_line2);
            holder.lineIv3 = convertView.findViewById(R.id.patient_item_line3);
            holder.patient = convertView.findViewById(R.id.patient_item_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DocPatientVo bean = list.get(position);
        // Index of the last row. With 3 rows this is 2, so position 2 gets the last-row handling.
        // With 1 row, position 0 is both first and last, so in record mode it shows both the
        // header label and the delete control.
        int size=list.size() - 1;
        if (isRecord&&position==0) {
            holder.record.setVisibility(View.VISIBLE);
        } else {
            holder.record.setVisibility(View.GONE);
        }
        if (isRecord&&position == size) {
            holder.delRecord.setVisibility(View.VISIBLE);
            // Built without an index; OnClick picks the delete branch by the view id and never
            // reads the index there.
            holder.delRecord.setOnClickListener(new OnClick());
        } else {
            holder.delRecord.setVisibility(View.GONE);
        }
        // These four blocks cover every pair of mode and last-or-not, so exactly one runs: a last
        // record row shows lineIv3, other record rows hide all three lines, a last patient row
        // shows lineIv2, and other patient rows show lineIv.
        if(isRecord&&position==size){
            holder.lineIv3.setVisibility(View.VISIBLE);
            holder.lineIv2.setVisibility(View.GONE);
            holder.lineIv.setVisibility(View.GONE);
        }
        if(isRecord&&position!=size){
            holder.lineIv3.setVisibility(View.GONE);
            holder.lineIv.setVisibility(View.GONE);
            holder.lineIv2.setVisibility(View.GONE);
        }
        if(!isRecord&&position==size){
            holder.lineIv3.setVisibility(View.GONE);
            holder.lineIv2.setVisibility(View.VISIBLE);
            holder.lineIv.setVisibility(View.GONE);

        }
        if(!isRecord&&position!=size){
            holder.lineIv.setVisibility(View.VISIBLE);
            holder.lineIv2.setVisibility(View.GONE);
            holder.lineIv3.setVisibility(View.GONE);

        }
        // Filled in both modes, although recordView is visible only in record mode.
        holder.recordTv.setText(bean.getRemarkName());
        holder.recordTv.setOnClickListener(new OnClick(position));
        if (isRecord) {
            holder.recordView.setVisibility(View.VISIBLE);
            holder.patient.setVisibility(View.GONE);

        } else {
            holder.recordView.setVisibility(View.GONE);
            holder.patient.setVisibility(View.VISIBLE);
            BitmapMgr.loadSmallBitmap(holder.iconIv,bean.getFaceUrl(), bean.getDefoutHead());
            holder.nameTv.setText(bean.getRemarkName());
            setAge(holder, bean);
            holder.locationTv.setText(bean.getCityAreaName());
            // A null compliance leaves the bar untouched here; setRating below then hides it and
            // sets the star count and rating again.
            Integer compliance = bean.getCompliance();
            if (compliance != null) {
                holder.ratingBar.setRating(compliance);

            }
            setRating(holder, bean);
            holder.patient.setOnClickListener(new OnClick(position));
            DLog.e("listposition",bean.getRemarkName()+" "+position);
        }
        return convertView;
    }

    /**
     * Holds the row's looked-up views so recycled rows skip findViewById.
     */
    class ViewHolder {
        public RoundImageView iconIv;
        public TextView nameTv, recordTv, record, ageTv, locationTv, delRecord;
        public RatingBar ratingBar;
        public View lineIv, recordView, lineIv2, lineIv3, patient;
        public ImageView starIv;
    }

    /**
     * The star icon is set first. A missing or 0 compliance hides the bar with INVISIBLE, which keeps its
     * space so the row does not shift.
     */
    private void setRating(ViewHolder holder, DocPatientVo bean) {
        setStarPatient(holder, bean);
        if (bean.getCompliance() == null || bean.getCompliance() == 0) {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            // The star count equals the compliance value, so a compliance of 3 shows 3 filled
            // stars and no empty ones.
            holder.ratingBar.setNumStars(bean.getCompliance());
            holder.ratingBar.setRating(bean.getCompliance());
        }
    }

    /**
     * The age text comes from the patient_name string with the age as its argument; a null age
     * leaves the text empty. A sex value of "女" puts the female icon and background on the age
     * text, and any other value gets the male ones.
     */
    private void setAge(ViewHolder holder, DocPatientVo bean) {
        String age = "";
        if (bean.getPatAge() != null) {
            age = activity.getString(R.string.patient_name, bean.getPatAge());
        }
        holder.ageTv.setText(age);
        Drawable drawable = null;
        if (bean.getYhxb().equals("女")) {
            drawable = activity.getResources().getDrawable(R.drawable.female);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would have zero bounds.
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.ageTv.setCompoundDrawables(drawable, null, null, null);
            holder.ageTv.setBackgroundResource(R.drawable.patient_female_age_bg);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.male);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.ageTv.setCompoundDrawables(drawable, null, null, null);
            holder.ageTv.setBackgroundResource(R.drawable.patient_male_age_bg);
        }
    }

    /**
     * The star icon shows only when getStar equals "1"; otherwise it is GONE and takes no space.
     */
    private void setStarPatient(ViewHolder holder, DocPatientVo bean) {
        if (bean.getStar().equals("1")) {
            holder.starIv.setVisibility(View.VISIBLE);
        } else {
            holder.starIv.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row position captured at bind time and routes each click by the clicked view's id.
     */
    class OnClick implements View.OnClickListener {

        private int index;

        /**
         * Leaves index at 0; used for the delete control, whose branch does not read it.
         */
        public OnClick() {
        }

        public OnClick(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A record row click passes its index to the callback.
                case R.id.patient_record_tv:
                    adapterInterface.OnClick(index);
                    break;
                case R.id.patient_del_tv:
                    // Clear the search record list and its saved copy
                    isRecord(false);
                    setData(new ArrayList<DocPatientVo>());
                    DataSave.saveObjToData(null, DataSave.RECORD);
                    // The callback gets -1 instead of a row index once the records are cleared.
                    adapterInterface.OnClick(-1);
                    break;
                // Any other clicked view, here the patient card, opens the details for the patient
                // at the stored index.
                default:
                    ActivityUtile.patientDetails(list.get(index), activity);
                    break;
            }

        }

    }
}
