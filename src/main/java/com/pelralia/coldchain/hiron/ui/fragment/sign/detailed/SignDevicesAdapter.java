/*
 * Binds SignDevicesBean items to rows of item_sign_devices in a paged list. The base adapter calls
 * createItemHolder and bindItem. This class only supplies the row holder and fills its three text
 * fields.
 */
package com.pelralia.coldchain.hiron.ui.fragment.sign.detailed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.sign.SignDevicesBean;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;

/**
 * Rows of an order's devices: asset number, brand and freezer model.
 */
public class SignDevicesAdapter extends BaseRefreshAndLoadMoreAdapter<SignDevicesBean, SignDevicesAdapter.Holder> {

    @Override
    protected Holder createItemHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_devices,
                parent, false));
    }

    @Override
    protected void bindItem(Holder holder, SignDevicesBean item, int position) {
        holder.assetsNumText.setText(item.getAssetNumber());
        holder.brandText.setText(item.getBrandName());
        holder.freezerTypeText.setText(item.getFreezerModel());
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final TextView assetsNumText;
        private final TextView brandText;
        private final TextView freezerTypeText;

        /**
         * The three text views are looked up once per holder, so binding a recycled row only sets
         * text.
         */
        public Holder(View itemView) {
            super(itemView);
            assetsNumText = (TextView) itemView.findViewById(R.id.assetsNumTv);
            brandText = (TextView) itemView.findViewById(R.id.brandTv);
            freezerTypeText = (TextView) itemView.findViewById(R.id.freezerTypeTv);
        }
    }
}
