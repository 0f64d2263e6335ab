/*
 * Binds the subscription-plan layout. inflate turns the layout resource into views and hands the
 * root to bind. bind looks up fourteen required descendants by id in a fixed order and passes
 * them, with the root, to the private constructor. If any lookup returns null, binding stops with
 * a NullPointerException naming that id, and no binding object is created. Callers reach the
 * buttons, cards, recycler view, scroll view and texts only through the public final fields, once
 * binding has returned.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ixlador.emaonline.R;

public final class ActivitySubscriptionPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this id in the layout is accepted without a
   * ClassCastException.
   */
  @NonNull
  public final View borderRight;

  @NonNull
  public final MaterialButton btnInvite;

  @NonNull
  public final MaterialButton btnPurchase;

  @NonNull
  public final MaterialCardView cardAmount;

  @NonNull
  public final MaterialCardView cardSub;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * A ConstraintLayout nested below the root. It is always a separate object from rootView,
   * because the lookup searches only the root's children.
   */
  @NonNull
  public final ConstraintLayout constSub;

  @NonNull
  public final FrameLayout flEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvInvited;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private. Only bind calls it, and only after all fourteen lookups succeed, so none of the
   * fields is ever null.
   */
  private ActivitySubscriptionPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull View borderRight, @NonNull MaterialButton btnInvite,
      @NonNull MaterialButton btnPurchase, @NonNull MaterialCardView cardAmount,
      @NonNull MaterialCardView cardSub, @NonNull MaterialCardView cardView,
      @NonNull ConstraintLayout constSub, @NonNull FrameLayout flEmpty,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvInvited, @NonNull TextView tvName, @NonNull TextView tvTip,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.borderRight = borderRight;
    this.btnInvite = btnInvite;
    this.btnPurchase = btnPurchase;
    this.cardAmount = cardAmount;
    this.cardSub = cardSub;
    this.cardView = cardView;
    this.constSub = constSub;
    this.flEmpty = flEmpty;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.tvInvited = tvInvited;
    this.tvName = tvName;
    this.tvTip = tvTip;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attach. The root's own layout_ attributes are then not
   * turned into layout parameters.
   */
  @NonNull
  public static ActivitySubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater whatever attachToParent says, then adds the root by hand. With
   * attachToParent true, parent must not be null.
   */
  @NonNull
  public static ActivitySubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscription_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the constructor arguments. The first null lookup ends the
   * block, so views listed after it are never searched.
   */
  @NonNull
  public static ActivitySubscriptionPlanBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error thrown below.
    int id;
    missingId: {
      id = R.id.border_right;
      // findChildViewById searches the children of rootView and their subtrees, and returns null
      // if rootView is not a ViewGroup. A wrong view class fails with ClassCastException on
      // assignment.
      View borderRight = ViewBindings.findChildViewById(rootView, id);
      if (borderRight == null) {
        break missingId;
      }

      id = R.id.btn_invite;
      MaterialButton btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      MaterialButton btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.card_amount;
      MaterialCardView cardAmount = ViewBindings.findChildViewById(rootView, id);
      if (cardAmount == null) {
        break missingId;
      }

      id = R.id.card_sub;
      MaterialCardView cardSub = ViewBindings.findChildViewById(rootView, id);
      if (cardSub == null) {
        break missingId;
      }

      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.const_sub;
      ConstraintLayout constSub = ViewBindings.findChildViewById(rootView, id);
      if (constSub == null) {
        break missingId;
      }

      id = R.id.fl_empty;
      FrameLayout flEmpty = ViewBindings.findChildViewById(rootView, id);
      if (flEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_invited;
      TextView tvInvited = ViewBindings.findChildViewById(rootView, id);
      if (tvInvited == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ActivitySubscriptionPlanBinding((ConstraintLayout) rootView, borderRight, btnInvite,
          btnPurchase, cardAmount, cardSub, cardView, constSub, flEmpty, recyclerView, scrollView,
          tvInvited, tvName, tvTip, tvTotal);
    }
    // Example: with border_right through card_amount present but card_sub absent, id holds
    // R.id.card_sub here. The message therefore names card_sub, not card_view or any later id.
    // getResourceName itself throws if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
