/*
 * Binds alarm messages of one type to recycler rows, reading measured values from the free-text
 * message rather than from separate bean fields. bindHolder splits the message into key-value
 * lines, fills the fields that every row shares, and then reveals and fills the section for the
 * type given at construction: polling (1), temperature (2) or displacement (4). Other types fill
 * only the shared fields and the alarm time. Tapping a row passes the tapped item to the listener
 * held by the base adapter.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.data.bean.alarm.AlarmTypeMsgBean;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.widget.WarehouseTextItem;

import java.util.HashMap;
import java.util.Map;

public class AlarmTypePollingAdapter extends BaseRefreshAndLoadMoreAdapter {

    private Context context = null;
    /**
     * Set once per adapter, so every row takes the same branch in bindHolder.
     */
    private int alarmType;

    public AlarmTypePollingAdapter(Context context,int alarmType) {
        this.context = context;
        this.alarmType = alarmType;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // The base adapter supplies items untyped; these casts require the list to hold only
        // AlarmTypeMsgBean items and rows built by createHolder.
        bindHolder((Holder)holder, (AlarmTypeMsgBean)item,position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup) {
        return createHolder(viewGroup);
    }

    protected Holder createHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alarm_type_polling, parent, false));
    }

    /**
     * Parses the message into a map in which each line, split on the full-width colon, gives a key
     * and its value. Example: "A：3\nB：7" yields {A=3, B=7}. The type-specific fields look up
     * values by localized string resource text, so a key must match that text exactly or the field
     * gets null.
     */
    protected void bindHolder(Holder holder, AlarmTypeMsgBean msg,int position) {
        // Any exception during binding, such as from a line with no colon, is printed, and the
        // rest of the row keeps its previous values.
        try {
            Map<String,String> map = new HashMap<>();
            // A null or empty message leaves the map empty, so every type-specific value is null.
            if(!StringHelper.isNullOrEmpty(msg.getMessage())){
                String[] messageStr = msg.getMessage().split("\n");
                for (String temp:messageStr){
                    // Only the first two parts are kept, so a value containing a second colon is
                    // cut short: "T：1：2" maps T to "1".
                    String[] str = temp.split("：");
                    map.put(str[0],str[1]);
                }
            }
            // Unread messages show the hint marker; read ones hide it.
            holder.hintView.setVisibility(msg.isRead() ? View.GONE : View.VISIBLE);
            holder.assetNoItem.setValue(msg.getAssetNumber());
            holder.clientNameItem.setValue(msg.getClientName());
            // 1: polling
            if(alarmType == 1){
                // Polling rows show the relative alert time inside the polling section and hide
                // the shared alarm-time field.
                holder.pollingLayout.setVisibility(View.VISIBLE);
                holder.alarmTimeItem.setVisibility(View.GONE);
                // The title is the resource text plus a full-width colon, and the value is looked
                // up under that same text without the colon.
                holder.lastTimeItem.setTitleAndValue(context.getResources().getString(R.string.service_lasttime)+"：",map.get(context.getResources().getString(R.string.service_lasttime)));
                holder.hintTimeItem.setValue(DateFormatUtils.formatRelativeTime(context, msg.getDate()));
            }else {
                // All non-polling types show the relative alarm time in the shared field.
                holder.alarmTimeItem.setValue(DateFormatUtils.formatRelativeTime(context, msg.getDate()));
            }
            // Only types 2 and 4 fill an extra section here; polling was handled above, and other
            // types fill nothing more.
            switch (alarmType){
                // temperature
                case 2:
                    holder.temperatureLayout.setVisibility(View.VISIBLE);
                    holder.nowTemperatureItem.setTitleAndValue(context.getResources().getString(R.string.service_now_t)+"：",map.get(context.getResources().getString(R.string.service_now_t)));
                    holder.limitTopTemperatureItem.setTitleAndValue(context.getResources().getString(R.string.service_limit_top_t)+"：",map.get(context.getResources().getString(R.string.service_limit_top_t)));
                    holder.limitLowTemperatureItem.setTitleAndValue(context.getResources().getString(R.string.service_limit_low_t)+"：",map.get(context.getResources().getString(R.string.service_limit_low_t)));
                    break;
                // displacement
                case 4:
                    holder.displacementLayout.setVisibility(View.VISIBLE);
                    holder.baseAddressItem.setTitleAndValue(context.getResources().getString(R.string.service_base_addr)+"：",map.get(context.getResources().getString(R.string.service_base_addr)));
                    holder.nowAddressItem.setTitleAndValue(context.getResources().getString(R.string.service_now_addr)+"：",map.get(context.getResources().getString(R.string.service_now_addr)));
                    holder.displacementItem.setTitleAndValue(context.getResources().getString(R.string.service_displacement)+"：",map.get(context.getResources().getString(R.string.service_displacement)));
                    break;
            }

            // Every bind replays the slide-up animation with zero delay, including when a row is
            // rebound after scrolling.
            AnimationHelper.slideUpWithDelay(holder.itemView, 0);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up every row view once at creation, so bindHolder does not search the layout again;
     * the three section layouts start with whatever visibility the layout file gives them.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View hintView;
        private final WarehouseTextItem assetNoItem;
        private final WarehouseTextItem clientNameItem;
        private final WarehouseTextItem alarmTimeItem;

        private LinearLayout pollingLayout;
        private final WarehouseTextItem lastTimeItem;
        private final WarehouseTextItem hintTimeItem;


        private LinearLayout temperatureLayout;
        private final WarehouseTextItem nowTemperatureItem;
        private final WarehouseTextItem limitTopTemperatureItem;
        private final WarehouseTextItem limitLowTemperatureItem;

        private LinearLayout displacementLayout;
        private final WarehouseTextItem baseAddressItem;
        private final WarehouseTextItem nowAddressItem;
        private final WarehouseTextItem displacementItem;

        public Holder(View itemView){
            super(itemView);

            hintView = itemView.findViewById(R.id.hintView);

            assetNoItem = (WarehouseTextItem)itemView.findViewById(R.id.assetNoTv);
            clientNameItem = (WarehouseTextItem)itemView.findViewById(R.id.clientNameTv);
            alarmTimeItem = (WarehouseTextItem)itemView.findViewById(R.id.alarmTimeTv);


            pollingLayout = (LinearLayout) itemView.findViewById(R.id.pollingLl);

            lastTimeItem = (WarehouseTextItem)itemView.findViewById(R.id.lastTimeTv);
            hintTimeItem = (WarehouseTextItem)itemView.findViewById(R.id.hintTimeTv);

            temperatureLayout = (LinearLayout) itemView.findViewById(R.id.temperatureLl);

            nowTemperatureItem = (WarehouseTextItem)itemView.findViewById(R.id.nowTemperatureTv);
            limitTopTemperatureItem = (WarehouseTextItem)itemView.findViewById(R.id.limitTopTemperatureTv);
            limitLowTemperatureItem = (WarehouseTextItem)itemView.findViewById(R.id.limitLowTemperatureTv);

            displacementLayout = (LinearLayout) itemView.findViewById(R.id.displacementLl);

            baseAddressItem = (WarehouseTextItem)itemView.findViewById(R.id.baseAddressTv);
            nowAddressItem = (WarehouseTextItem)itemView.findViewById(R.id.nowAddressTv);
            displacementItem = (WarehouseTextItem)itemView.findViewById(R.id.displacementTv);


            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A removed or not-yet-laid-out row reports NO_POSITION; the check keeps items.get
            // away from an invalid index. If no listener is set, taps do nothing.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(itemView, null);
                itemClickListener.onItemLongClick(items.get(getAdapterPosition()));
            }
        }
    }

}
