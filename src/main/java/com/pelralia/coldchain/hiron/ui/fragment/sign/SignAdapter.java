/*
 * Binds sign records to rows showing an order number and one brand line per brand, and reports row
 * taps to the inherited item click listener. createItemHolder and bindItem are the base adapter's
 * hooks; they forward to the typed createHolder and bindHolder, which a subclass can override.
 */
package com.pelralia.coldchain.hiron.ui.fragment.sign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.sign.SignDetailBean;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.AnimationHelper;
import com.pelralia.coldchain.hiron.widget.SignSingleBrandView;

import java.util.List;

public class SignAdapter extends BaseRefreshAndLoadMoreAdapter {


    /**
     * Context handed to each SignSingleBrandView built while binding.
     */
    private Context context = null;

    public SignAdapter(Context context){
        this.context = context;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        // The casts assume every item is a SignDetailBean and every holder came from createHolder.
        bindHolder((Holder) viewHolder, (SignDetailBean) data, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    protected Holder createHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign, parent, false));
    }
    protected void bindHolder(Holder holder, SignDetailBean data, int pos) {
        try {
            holder.orderNumView.setText(data.getOrderNum());
            // Holders are recycled, so the brand views from the previously bound record are
            // removed first; without this, a reused row would show both records' brands.
            holder.contentLayout.removeAllViews();
            List<SignDetailBean.BrandsBean> brands = data.getBrands();
            for (SignDetailBean.BrandsBean brand : brands) {
                SignSingleBrandView signSingleBrandView = new SignSingleBrandView(context);
                holder.contentLayout.addView(signSingleBrandView.bind(brand.getBrand(), brand.getNumber(),
                        brand.getDeliverNumber(), brand.getSignNumber()));
            }
            // With delay 0 the slide-up starts at once, on every bind, including rebinds of
            // recycled rows.
            AnimationHelper.slideUpWithDelay(holder.itemView, 0);
        } catch (Exception e) {
            // An exception while binding, such as one from a null brands list, is only printed,
            // and the row keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    /**
     * Inner rather than static, so the click handler can reach the adapter's items and
     * itemClickListener.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView orderNumView;
        private final LinearLayout contentLayout;

        public Holder(View itemView) {
            super(itemView);
            orderNumView = itemView.findViewById(R.id.orderNumTv);
            contentLayout = itemView.findViewById(R.id.contentLl);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition can be NO_POSITION (-1) while a layout is pending, and
            // items.get would then throw, so such clicks are ignored.
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                AnimationHelper.playPressAnimation(itemView, null);
                itemClickListener.onItemClick(items.get(position));
            }
        }
    }

}
