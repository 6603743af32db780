/*
 * Shows user reviews, one per row. Each row has a star bar from the whole-number mean of three
 * ratings, the reviewer's name or "匿名" when there is none, the review date, and the review text.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.UserRateVo;
import com.pellevo.hospital.ui.utile.DateUtil;

/**用户评价
 *
 */
public class UserAccessAdapter extends AdapterBase<UserRateVo> {
    private Context context;

    public UserAccessAdapter(Context context) {

        this.context = context;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder in its tag, so each field below is set on every bind.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.useraccess_listview_item, parent, false);

            viewHolder.pl_score_rating = (RatingBar) convertView.findViewById(R.id.pl_score_rating);
            viewHolder.sicker_name_tv = (TextView) convertView.findViewById(R.id.sicker_name_tv);
            viewHolder.access_date_tv = (TextView) convertView.findViewById(R.id.access_date_tv);
            viewHolder.people_access_tv = (TextView) convertView.findViewById(R.id.people_access_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Average of the manner, effect and cost ratings
        int mannerAndEffect = mList.get(position).getRateManner() + mList.get(position).getRateEffect();
        int total = mannerAndEffect + mList.get(position).getRateCost();
        // Integer division truncates. Ratings 5, 4 and 4 sum to 13, and 13 / 3 gives 4, so the bar
        // shows 4.
        int average = total / 3;
        viewHolder.pl_score_rating.setRating(average);
        // A null or empty name shows the "匿名" label instead.
        if (mList.get(position).getHzxm() != null && !mList.get(position).getHzxm().equals("")) {
            viewHolder.sicker_name_tv.setText(mList.get(position).getHzxm());
        } else {
            viewHolder.sicker_name_tv.setText("匿名");
        }
        // A null rating time clears the date text.
        if (mList.get(position).getRateTime() != null) {
            viewHolder.access_date_tv.setText(DateUtil.getTimeYMD(mList.get(position).getRateTime()));
        } else {
            viewHolder.access_date_tv.setText("");
        }
        // The review text is shown exactly as received.
        viewHolder.people_access_tv.setText(mList.get(position).getRateContent());

        return convertView;
    }

    class ViewHolder {
        RatingBar pl_score_rating;
        TextView sicker_name_tv, access_date_tv, people_access_tv;
    }

    @Override
    protected void onReachBottom() {

    }
}
