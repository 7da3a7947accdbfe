/*
 * Renders alarm records as rows of a refreshable, load-more list whose layout depends on one alarm
 * type fixed at construction. The base adapter calls createItemHolder and bindItem. These forward
 * to createHolder, which inflates the alarm row layout into a Holder, and to bindAlarm, which
 * casts each item to AlarmInfo and fills the row. The alarm type picks the title and which
 * optional label rows appear. Asset number, client, address, state and time are filled for every
 * type. Taps go through Holder, which hands the tapped item to the base class's click listener.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh.customize;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

public class AlarmListAdapter extends BaseRefreshAndLoadMoreAdapter {

    /**
     * Set once per adapter instance, so every row of one list shows the same kind of alarm. Values
     * 0 to 5 each have a case in bindAlarm; any other value leaves the title and optional rows
     * unset.
     */
    private final int alarmType;

    public AlarmListAdapter(int alarmType) {
        this.alarmType = alarmType;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup) {
        return createHolder(viewGroup);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Object object, int position) {
        // Both casts require the holder to come from createItemHolder and the item to be an
        // AlarmInfo. Otherwise ClassCastException is thrown here, before bindAlarm's try block can
        // catch it.
        bindAlarm((Holder) viewHolder, (AlarmInfo) object, position);
    }

    protected Holder createHolder(ViewGroup parent) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm, parent, false);
        return new Holder(itemView);
    }

    protected void bindAlarm(final Holder holder, final AlarmInfo alarmInfo, int position) {
        try {
            // Rows are recycled, so these three optional rows are hidden first and each case shows
            // only the ones it fills. Without this, a row reused from another binding could keep
            // stale outlet or measurement lines.
            holder.outletsView.setVisibility(View.GONE);
            holder.other1View.setVisibility(View.GONE);
            holder.other2View.setVisibility(View.GONE);
            // Each case sets the title and, for some types, label rows. Type 0 shows the outlet, 2
            // shows power and voltage, 1 shows deviation, alarm value and datum address, and 4
            // shows temperature and alarm time. Types 3 and 5 set only the title.
            switch (alarmType) {
                case 0:
                    holder.alarmTypeView.setTitle(holder.itemView.getContext().getResources().getString(R.string.inspection_alarm));
                    holder.outletsView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.outlets), alarmInfo.getOutletsName());
                    holder.outletsView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.alarmTypeView.setTitle(holder.itemView.getContext().getResources().getString(R.string.power_alarm));
                    holder.other1View.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.power_alarm_power), alarmInfo.getPower());
                    holder.other2View.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.power_alarm_voltage), alarmInfo.getVoltage());
                    holder.other1View.setVisibility(View.VISIBLE);
                    holder.other2View.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.alarmTypeView.setTitle(holder.itemView.getContext().getResources().getString(R.string.transaction_alarm));
                    break;
                case 1:
                    holder.alarmTypeView.setTitle(holder.itemView.getContext().getResources().getString(R.string.displacement_alarm));
                    holder.other1View.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.displacement_alarm_deviation), alarmInfo.getDeviation());
                    holder.other2View.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.displacement_alarm_alarm), alarmInfo.getAlarmValue());
                    holder.other3View.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.displacement_alarm_base_address), alarmInfo.getDatumAddress());
                    holder.other1View.setVisibility(View.VISIBLE);
                    holder.other2View.setVisibility(View.VISIBLE);
                    holder.other3View.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holder.alarmTypeView.setTitle(holder.itemView.getContext().getResources().getString(R.string.open_the_door_alarm));
                    break;
                case 4:
                    holder.alarmTypeView.setTitle(holder.itemView.getContext().getResources().getString(R.string.temp_alarm));
                    holder.other1View.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.temp_alarm_temp), alarmInfo.getTemp());
                    holder.other2View.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.temp_alarm_time), alarmInfo.getAlarmTime());
                    holder.other1View.setVisibility(View.VISIBLE);
                    holder.other2View.setVisibility(View.VISIBLE);
                    break;
            }

            // The server description is shown through the app's translate call, and it also
            // decides the time label below.
            holder.stateView.setText(MyApp.getInstance().translate(alarmInfo.getDescription()));

            holder.assetNumberView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), alarmInfo.getAssetNumber());
            holder.clientView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.client), alarmInfo.getClinetName());
            holder.addressView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.address), alarmInfo.getLocationAddress());
            // Type 0 always uses the last-inspection label. For other types, a non-empty
            // description containing the marker text checked here selects the eliminate-alarm
            // label; anything else, including a null description, gets the plain alarm-time label.
            // The null check comes first so contains is never called on null. The value shown is
            // always the start time.
            holder.timeView.setLabelValue(holder.itemView.getContext().getResources().getString(alarmType == 0 ? R.string.last_inspection_time : (!StringHelper.isNullOrEmpty(alarmInfo.getDescription()) && alarmInfo.getDescription().contains("消除") ? R.string.eliminate_alarm_time : R.string.alarm_time)), alarmInfo.getStartTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final ItemTextView alarmTypeView;
        private final TextView stateView;
        private final ItemTextView assetNumberView;
        private final ItemTextView clientView;
        private final ItemTextView outletsView;
        private final ItemTextView addressView;
        private final ItemTextView timeView;
        private final ItemTextView other1View;
        private final ItemTextView other2View;
        private final ItemTextView other3View;
        private final ItemTextView other4View;

        public Holder(View itemView) {
            super(itemView);
            alarmTypeView = (ItemTextView) itemView.findViewById(R.id.itv_alarm_type);
            stateView = (TextView) itemView.findViewById(R.id.tv_alarm_state);
            assetNumberView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number);
            clientView = (ItemTextView) itemView.findViewById(R.id.itv_client);
            outletsView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_outletsName);
            addressView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_address);
            timeView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_time);
            other1View = (ItemTextView) itemView.findViewById(R.id.itv_other1);
            other2View = (ItemTextView) itemView.findViewById(R.id.itv_other2);
            other3View = (ItemTextView) itemView.findViewById(R.id.itv_other3);
            other4View = (ItemTextView) itemView.findViewById(R.id.itv_other4);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // The adapter position is NO_POSITION while the item is being removed or the list is
            // being laid out again, and such taps are dropped. A valid position indexes the base
            // class's items list directly.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(v, null);
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}
