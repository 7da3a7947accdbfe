/*
 * Binds sign record beans into list rows showing asset number, brand, freezer model and formatted
 * sign time. It builds on BaseRefreshAndLoadMoreAdapter, which owns the item list and the click
 * listener. The base class calls createItemHolder and bindItem, which forward to createHolder and
 * bindHolder. Each holder reports taps through the inherited itemClickListener, passing the bean
 * at its current position.
 */
package com.pelralia.coldchain.hiron.ui.activity.sign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.data.bean.sign.SignRecordBean;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;

public class SignRecordAdapter extends BaseRefreshAndLoadMoreAdapter<SignRecordBean, SignRecordAdapter.Holder> {
    private Context context = null;

    public SignRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected Holder createItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(Holder holder, SignRecordBean item, int pos) {
        bindHolder((Holder) holder, item, pos);
    }

    protected Holder createHolder(ViewGroup parent) {
        // The row is inflated against parent without attaching, so the RecyclerView adds the row
        // itself while the layout params still come from the parent.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_record,
                parent, false));
    }

    protected void bindHolder(Holder holder, SignRecordBean item, int pos) {
        // Any exception while filling a row, such as one from a null bean, is printed and the rest
        // of that row is skipped, so one bad record does not stop the list.
        try {
            holder.assetsNumText.setText(item.getAssetNumber());
            holder.brandText.setText(item.getBrandName());
            holder.freezerTypeText.setText(item.getFreezerModel());
            holder.signTimeText.setText(DateFormatUtils.formatFullDateTime(item.getSignTime()));
            // Plays the entry animation with zero delay every time the row is bound, including
            // when a recycled row is rebound.
            AnimationHelper.slideUpWithDelay(holder.itemView, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView assetsNumText;
        private final TextView brandText;
        private final TextView freezerTypeText;
        private final TextView signTimeText;

        public Holder(View itemView) {
            super(itemView);
            assetsNumText = (TextView) itemView.findViewById(R.id.assetsNumTv);
            brandText = (TextView) itemView.findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.brandTv);
            freezerTypeText = (TextView) itemView.findViewById(R.id.freezerTypeTv);
            signTimeText = (TextView) itemView.findViewById(R.id.signTimeTv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or laid out, so reading items at that
            // index is avoided. A tap is ignored when no listener is set.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(itemView, null);
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }
}
