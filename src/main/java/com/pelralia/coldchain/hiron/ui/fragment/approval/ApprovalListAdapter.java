/*
 * Binds approval records to rows of a refreshable, load-more list, showing order number, client,
 * quantity, amount and creation time. The state given at construction decides whether the approval
 * outcome fields appear: state 0 hides them, and any other state shows the approval message and a
 * status image. Row taps go through the inherited item click listener, which receives the record
 * at that position.
 */
package com.pelralia.coldchain.hiron.ui.fragment.approval;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.approval.ApprovalBean;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.DateFormatUtils;
import com.pelralia.coldchain.hiron.widget.WarehouseTextItem;

import java.text.DecimalFormat;

public class ApprovalListAdapter extends BaseRefreshAndLoadMoreAdapter<ApprovalBean, RecyclerView.ViewHolder>  {

    private int state;
    private Context context;

    public ApprovalListAdapter(Context context, int state) {
        this.state = state;
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_approval_list, parent, false);
        return new Holder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, ApprovalBean approvalBean, int position) {
        bindHolder((Holder)holder, approvalBean);
    }

    private void bindHolder(Holder holder, ApprovalBean approvalBean){

        holder.orderNoItem.setValue(approvalBean.getOrderNum());
        holder.clientNameItem.setValue(approvalBean.getClientName());
        holder.totalItem.setValue(""+approvalBean.getTotal());
        // Amounts are shown with exactly two decimals, e.g. 12.5 becomes 12.50 and 3.456 becomes
        // 3.46.
        String value = new DecimalFormat(".00").format(approvalBean.getTotalAmount());
        holder.amountItem.setValue(value);
        // State 0 hides the outcome fields; other states first make both visible again, because a
        // recycled row may have had its image hidden by a previous record.
        if(state == 0){
            holder.ideaItem.setVisibility(View.GONE);
            holder.stateImage.setVisibility(View.INVISIBLE);
        }else{
            holder.ideaItem.setVisibility(View.VISIBLE);
            holder.stateImage.setVisibility(View.VISIBLE);
            holder.ideaItem.setValue(approvalBean.getApprovalStatusMsg());
            // Status 1 shows the approved image and any other status the rejected one; status 0
            // then hides the image altogether.
            holder.stateImage.setImageResource(approvalBean.getApprovalStatus() == 1 ? R.mipmap.approval_yes : R.mipmap.approval_no);
            holder.stateImage.setVisibility(approvalBean.getApprovalStatus() == 0 ? View.GONE : View.VISIBLE);
        }

        // Creation time is shown as two-digit month and day followed by hours and minutes.
        holder.timeText.setText(DateFormatUtils.formatDateTime(approvalBean.getCreateTime(), "MM.dd HH:mm"));
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private WarehouseTextItem orderNoItem, clientNameItem, totalItem, amountItem, ideaItem;
        private TextView timeText;
        private ImageView stateImage;

        public Holder(View itemView) {
            super(itemView);

            orderNoItem = (WarehouseTextItem)itemView.findViewById(R.id.approvalNoTv);
            clientNameItem = (WarehouseTextItem)itemView.findViewById(R.id.clientNameTv);
            totalItem = (WarehouseTextItem)itemView.findViewById(R.id.numberTv);
            amountItem = (WarehouseTextItem)itemView.findViewById(R.id.countTv);
            ideaItem = (WarehouseTextItem)itemView.findViewById(R.id.ideaTv);
            timeText = (TextView)itemView.findViewById(R.id.tiemTv);
            stateImage = (ImageView)itemView.findViewById(R.id.stateImg);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks on a row that is being removed or re-laid out report NO_POSITION and are
            // dropped, so items.get never receives -1.
            if(itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                itemClickListener.onItemClick(items.get(getAdapterPosition()));
            }
        }
    }

}
