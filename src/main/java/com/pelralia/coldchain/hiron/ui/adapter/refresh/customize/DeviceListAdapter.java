/*
 * Renders freezer devices as rows of a refreshable, load-more list, with a display mode fixed at
 * construction. The base adapter's createItemHolder and bindItem forward to createHolder, which
 * inflates the freezer row into a Holder, and to bindDevice. bindDevice casts each item to
 * FreezerDevice and fills asset number, model, brand, address, state and temperature. Only mode 2
 * shows the temperature and online-state views. Taps pass the tapped device to the base class's
 * click listener.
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
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.text.DecimalFormat;

public class DeviceListAdapter extends BaseRefreshAndLoadMoreAdapter {

    /**
     * Compared only against 2 in bindDevice; any other value hides temperature and state for every
     * row.
     */
    private int mode;

    public DeviceListAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup) {
        return createHolder(viewGroup);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Object object, int position) {
        // The casts require a holder from createItemHolder and a FreezerDevice item. A mismatch
        // throws here, outside bindDevice's try block.
        bindDevice((Holder) viewHolder, (FreezerDevice) object, position);
    }

    protected Holder createHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_freezer, parent, false);
        return new Holder(itemView);
    }

    protected void bindDevice(final Holder holder, FreezerDevice freezerDevice, int position) {
        try {
            holder.assetNumberView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), freezerDevice.getAssetNumber());
            holder.typeView.setTitle(freezerDevice.getFreezerModel());
            holder.clientView.setTitle(freezerDevice.getBrand());
            holder.addressView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.address), freezerDevice.getLocationAddress());
            // A null or empty online message shows the offline string; otherwise the message is
            // passed through the app's translate call.
            holder.stateView.setText(StringHelper.isNullOrEmpty(freezerDevice.getOnlineMsg()) ? holder.itemView.getContext().getResources().getString(R.string.off_line) : MyApp.getInstance().translate(freezerDevice.getOnlineMsg()));

            // -127 is shown as "E0", a reading of exactly 0.0 as "-"
            String tempStr;
            if (freezerDevice.getTemp1() == -127) {
                tempStr = "E0";
            } else {
                // The pattern keeps exactly one decimal and groups the integer digits. For
                // example, -18.36 becomes -18.4 and then gets the unit string appended. A reading
                // such as 0.04 also formats as 0.0, so it shows the dash.
                DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0.0");
                tempStr = decimalFormat.format(freezerDevice.getTemp1());
                tempStr = tempStr.equals("0.0") ? "-" : tempStr + holder.itemView.getContext().getResources().getString(R.string.temp_unit);
            }

            holder.tempView.setLabelValue(holder.itemView.getContext().getResources().getString(R.string.temperature), tempStr);
            // Visibility is set on every bind, both to visible and to gone, so recycled rows
            // follow the current mode.
            holder.tempView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
            holder.stateView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
            // Selected is set unconditionally, so any selected-state styling the layout defines
            // for the state label applies.
            holder.stateView.setSelected(true);
        } catch (Exception e) {
            // Failures are only logged; the row keeps whatever was bound before the exception.
            e.printStackTrace();
        }
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final ItemTextView assetNumberView;
        private final ItemTextView typeView;
        private final ItemTextView clientView;
        private final ItemTextView addressView;
        private final ItemTextView tempView;
        private final TextView stateView;

        public Holder(View itemView) {
            super(itemView);
            assetNumberView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_asset_number);
            typeView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_freezer_type);
            clientView = (ItemTextView) itemView.findViewById(R.id.itv_client);
            addressView = (ItemTextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.itv_address);
            tempView = (ItemTextView) itemView.findViewById(R.id.itv_temp);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Taps while the adapter position is NO_POSITION are ignored. Otherwise the position
            // indexes the base class's items list directly.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(v, null);
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}
