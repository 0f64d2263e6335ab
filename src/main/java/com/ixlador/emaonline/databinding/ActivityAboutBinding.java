/*
 * Binds the views of the activity_about layout to typed fields so callers reach them without
 * repeated lookups. The inflate overloads build the view tree from the layout and pass its root to
 * bind, which finds each required child by id and returns a binding only when all twelve are
 * present. A missing child stops bind at once with an exception naming that id. The binding keeps
 * no state besides the views it was given, and getRoot hands back the same root that bind
 * received.
 */
package com.ixlador.emaonline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixlador.emaonline.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewAboutLogo;

  @NonNull
  public final MaterialCardView llCompany;

  @NonNull
  public final MaterialCardView llContact;

  @NonNull
  public final MaterialCardView llEmail;

  @NonNull
  public final MaterialCardView llWebsite;

  @NonNull
  public final TextView textViewAboutAppname;

  @NonNull
  public final TextView textViewAboutAppversion;

  @NonNull
  public final TextView textViewAboutCompany;

  @NonNull
  public final TextView textViewAboutContact;

  @NonNull
  public final TextView textViewAboutEmail;

  @NonNull
  public final TextView textViewAboutSite;

  @NonNull
  public final WebView webView;

  /**
   * Private so that bind is the only way to build an instance, which means every field was checked
   * non-null before it was stored.
   */
  private ActivityAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewAboutLogo, @NonNull MaterialCardView llCompany,
      @NonNull MaterialCardView llContact, @NonNull MaterialCardView llEmail,
      @NonNull MaterialCardView llWebsite, @NonNull TextView textViewAboutAppname,
      @NonNull TextView textViewAboutAppversion, @NonNull TextView textViewAboutCompany,
      @NonNull TextView textViewAboutContact, @NonNull TextView textViewAboutEmail,
      @NonNull TextView textViewAboutSite, @NonNull WebView webView) {
    this.rootView = rootView;
    this.imageViewAboutLogo = imageViewAboutLogo;
    this.llCompany = llCompany;
    this.llContact = llContact;
    this.llEmail = llEmail;
    this.llWebsite = llWebsite;
    this.textViewAboutAppname = textViewAboutAppname;
    this.textViewAboutAppversion = textViewAboutAppversion;
    this.textViewAboutCompany = textViewAboutCompany;
    this.textViewAboutContact = textViewAboutContact;
    this.textViewAboutEmail = textViewAboutEmail;
    this.textViewAboutSite = textViewAboutSite;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build layout parameters for the
    // root, so layout_ attributes on the root are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout parameters; attaching is
    // left false here and done by addView below, so bind always receives the new layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // Passing true with a null parent reaches addView on null, so a parent is required whenever
    // attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return, so control falls
    // through to the throw with id still holding the failing view's id.
    missingId: {
      id = R.id.imageView_about_logo;
      // findChildViewById searches the views below rootView and its result is cast by this
      // assignment, so a view of another class under this id would throw ClassCastException rather
      // than break out.
      ImageView imageViewAboutLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAboutLogo == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first absent view: if both ll_contact and
      // webView are missing, only ll_contact is reported.
      id = R.id.ll_company;
      MaterialCardView llCompany = ViewBindings.findChildViewById(rootView, id);
      if (llCompany == null) {
        break missingId;
      }

      id = R.id.ll_contact;
      MaterialCardView llContact = ViewBindings.findChildViewById(rootView, id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_email;
      MaterialCardView llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_website;
      MaterialCardView llWebsite = ViewBindings.findChildViewById(rootView, id);
      if (llWebsite == null) {
        break missingId;
      }

      id = R.id.textView_about_appname;
      TextView textViewAboutAppname = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboutAppname == null) {
        break missingId;
      }

      id = R.id.textView_about_appversion;
      TextView textViewAboutAppversion = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboutAppversion == null) {
        break missingId;
      }

      id = R.id.textView_about_company;
      TextView textViewAboutCompany = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboutCompany == null) {
        break missingId;
      }

      id = R.id.textView_about_contact;
      TextView textViewAboutContact = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboutContact == null) {
        break missingId;
      }

      id = R.id.textView_about_email;
      TextView textViewAboutEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboutEmail == null) {
        break missingId;
      }

      id = R.id.textView_about_site;
      TextView textViewAboutSite = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboutSite == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast requires the layout's root to be
      // a RelativeLayout.
      return new ActivityAboutBinding((RelativeLayout) rootView, imageViewAboutLogo, llCompany,
          llContact, llEmail, llWebsite, textViewAboutAppname, textViewAboutAppversion,
          textViewAboutCompany, textViewAboutContact, textViewAboutEmail, textViewAboutSite,
          webView);
    }
    // Turns the failed id into its full resource name, for example
    // "com.ixlador.emaonline:id/ll_email" when ll_email is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of bind and inflate need not declare it; the message
    // is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
