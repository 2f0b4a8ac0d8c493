/*
 * Handles SSL errors reported by a BdWebView and runs the chain of certificate dialogs.
 * onReceivedSslError first asks precheckSsl whether to warn. If so, it shows a security warning
 * with one row per error flag. showPageInfo, showCertificate and showSslWarning open one another
 * through the small listener classes, each of which carries this feature and the view.
 * showSslWarning stores its handler and error in package fields. CertificateClickListener later
 * reads them to reopen the warning from page info. Every layout, id, string and drawable is looked
 * up by name at runtime in the context's package.
 */
package com.baidu.browser.sailor.feature.ssl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.util.ActivityUtils;
import com.baidu.browser.core.util.Logger2;
import com.baidu.browser.sailor.platform.featurecenter.Feature;
import com.baidu.browser.sailor.webkit.BdWebView;
import com.baidu.webkit.sdk.SslErrorHandler;

import java.util.Date;

public class SslFeature extends Feature implements SslListener {

    public SslFeature(Context context) {
        super(context);
    }

    // Last SSL error shown, reused when the certificate is viewed from the page info dialog
    SslErrorHandler sslHandler;
    /**
     * Both fields are written only by showSslWarning, just before its dialog is shown. Until then
     * they are null. A partial page info's certificate button then reaches showSslWarning's first
     * check and returns without showing anything.
     */
    SslError sslError;

    /**
     * Returns null when the certificate or the view's context is null. Otherwise it inflates
     * sailor_ssl_certificate and fills the subject name fields, the issuer name fields, and the
     * two validity dates. The callers add their own rows into its sailor_placeholder child.
     */
    private View createCertificateView(BdWebView view, SslCertificate cert) {
        if (cert == null) {
            return null;
        }

        Context ctx = view.getContext();
        if (ctx == null) {
            return null;
        }

        // Inflated with no parent, so the view stays detached and can be handed to
        // AlertDialog.Builder.setView.
        LayoutInflater factory = LayoutInflater.from(ctx);
        View certificateView =
                factory.inflate(ctx.getResources().getIdentifier("sailor_ssl_certificate", "layout",
                        ctx.getPackageName()), null);

        // issued to:
        SslCertificate.DName issuedTo = cert.getIssuedTo();
        // If the certificate has no subject name, these text views keep whatever the layout
        // defines.
        if (issuedTo != null && certificateView != null) {
            ((TextView) certificateView.findViewById(ctx.getResources().getIdentifier(
                    "sailor_to_common", "id", ctx.getPackageName()))).setText(issuedTo.getCName());
            ((TextView) certificateView.findViewById(ctx.getResources().getIdentifier("sailor_to_org",
                    "id", ctx.getPackageName()))).setText(issuedTo.getOName());
            ((TextView) certificateView.findViewById(ctx.getResources().getIdentifier(
                    "sailor_to_org_unit", "id", ctx.getPackageName())))
                    .setText(issuedTo.getUName());
        }

        // issued by:
        SslCertificate.DName issuedBy = cert.getIssuedBy();
        if (issuedBy != null && certificateView != null) {
            ((TextView) certificateView.findViewById(ctx.getResources().getIdentifier(
                    "sailor_by_common", "id", ctx.getPackageName()))).setText(issuedBy.getCName());
            ((TextView) certificateView.findViewById(ctx.getResources().getIdentifier("sailor_by_org",
                    "id", ctx.getPackageName()))).setText(issuedBy.getOName());
            ((TextView) certificateView.findViewById(ctx.getResources().getIdentifier(
                    "sailor_by_org_unit", "id", ctx.getPackageName())))
                    .setText(issuedBy.getUName());
        }

        // issued on:
        String issuedOn = formatDate(view, cert.getValidNotBeforeDate());
        if (certificateView != null) {
            ((TextView) certificateView.findViewById(ctx.getResources().getIdentifier(
                    "sailor_issued_on", "id", ctx.getPackageName()))).setText(issuedOn);
        }

        // expires on:
        String expiresOn = formatDate(view, cert.getValidNotAfterDate());
        if (certificateView != null) {
            ((TextView) certificateView.findViewById(ctx.getResources().getIdentifier(
                    "sailor_expires_on", "id", ctx.getPackageName()))).setText(expiresOn);
        }

        return certificateView;
    }

    // Formats a certificate date with the device's date format.
    private String formatDate(BdWebView view, Date date) {
        if (date == null) {
            return "";
        }

        // The view's context is checked again here because formatDate does not rely on its caller
        // having done so.
        Context ctx = view.getContext();
        if (ctx == null) {
            return "";
        }

        return DateFormat.getDateFormat(ctx).format(date);
    }

    /**
     * Shows the current page's certificate marked as valid. This is reached from page info when
     * partial is false and the view has a certificate. OK and cancel both lead back to page info
     * with partial set to false. Nothing is shown if the view, its certificate or its context is
     * null.
     */
    final void showCertificate(BdWebView view) {
        View certificateView = null;
        if (view != null) {
            certificateView = createCertificateView(view, view.getCertificate());
        }

        if (certificateView != null) {
            Context ctx = view.getContext();
            if (ctx == null) {
                return;
            }

            LayoutInflater factory = LayoutInflater.from(ctx);

            LinearLayout placeholder =
                    (LinearLayout) certificateView.findViewById(ctx.getResources().getIdentifier(
                            "sailor_placeholder", "id", ctx.getPackageName()));
            // When the parent is not null, inflate attaches the new layout to the placeholder and
            // returns the placeholder itself. findViewById on the result therefore still finds the
            // new sailor_success text view inside it.
            LinearLayout ssl_success = (LinearLayout) factory.inflate(ctx.getResources()
                    .getIdentifier("sailor_ssl_success", "layout", ctx.getPackageName()), placeholder);

            if (ssl_success != null) {
                ((TextView) ssl_success.findViewById(ctx.getResources().getIdentifier("sailor_success",
                        "id", ctx.getPackageName())))
                        .setText(ctx.getResources().getIdentifier("sailor_ssl_certificate_is_valid",
                                "string", ctx.getPackageName()));
            }

            new AlertDialog.Builder(ctx)
                    .setTitle(
                            ctx.getResources().getIdentifier("sailor_ssl_certificate", "string",
                                    ctx.getPackageName()))
                    .setIcon(
                            ctx.getResources().getIdentifier(
                                    "sailor_ic_dialog_browser_certificate_secure", "drawable",
                                    ctx.getPackageName())).setView(certificateView)
                    .setPositiveButton(
                            ctx.getResources().getIdentifier("sailor_common_ok", "string",
                                    ctx.getPackageName()), new CertificateOkListener(this, view))
                    .setOnCancelListener(new PageInfoCancelListener(this, view)).show();
        }
    }

    /**
     * Shows the page URL and title. The partial flag decides what the certificate button does:
     * true reopens the SSL warning, false shows the page's own certificate. PageInfoOkListener and
     * PageInfoDismissListener receive the same flag.
     */
    void showPageInfo(BdWebView view, boolean partial) {
        if (view == null) {
            return;
        }
        Context ctx = view.getContext();
        if (ctx == null) {
            return;
        }

        LayoutInflater factory = LayoutInflater.from(ctx);
        View pageInfoView =
                factory.inflate(ctx.getResources().getIdentifier("sailor_page_info", "layout",
                        ctx.getPackageName()), null);

        String url = view.getUrl();
        String title = view.getTitle();
        // A null URL or title becomes an empty string, so the text views show nothing instead of
        // receiving null.
        final String aUrl = url == null ? "" : url;
        final String aTitle = title == null ? "" : title;

        if (pageInfoView != null) {
            ((TextView) pageInfoView.findViewById(ctx.getResources().getIdentifier("sailor_address",
                    "id", ctx.getPackageName()))).setText(aUrl);

            ((TextView) pageInfoView.findViewById(ctx.getResources().getIdentifier("sailor_title",
                    "id", ctx.getPackageName()))).setText(aTitle);
        }

        AlertDialog.Builder dialog =
                new AlertDialog.Builder(ctx)
                        .setTitle(
                                ctx.getResources().getIdentifier("sailor_page_info", "string",
                                        ctx.getPackageName()))
                        .setIcon(android.R.drawable.ic_dialog_info).setView(pageInfoView)
                        .setPositiveButton(
                                ctx.getResources().getIdentifier("sailor_common_ok", "string",
                                        ctx.getPackageName()), new PageInfoOkListener(this, partial, view))
                        .setOnCancelListener(new PageInfoDismissListener(this, partial, view));

        // The button is offered only where CertificateClickListener can act. Example: partial is
        // false and the view has no certificate. Then no button is added, because clicking it
        // would do nothing.
        if (partial || view.getCertificate() != null) {
            dialog.setNeutralButton(ctx.getResources().getIdentifier("sailor_view_certificate",
                    "string", ctx.getPackageName()), new CertificateClickListener(this, partial, view));
        }
        dialog.show();
    }

    /**
     * Rebuilds the warning around the erroring certificate, which is taken from the error rather
     * than from the view. It returns without a dialog, and without storing the handler and error,
     * when any of these is missing: the handler, the error, the certificate view, the context, the
     * placeholder, or any warning row's inflated layout.
     */
    final void showSslWarning(BdWebView view, SslErrorHandler handler, SslError error) {
        if (handler == null || error == null) {
            return;
        }

        View sslWarningView = createCertificateView(view, error.getCertificate());

        if (sslWarningView == null) {
            return;
        }

        Context ctx = view.getContext();
        if (ctx == null) {
            return;
        }

        LayoutInflater factory = LayoutInflater.from(ctx);

        LinearLayout placeholder =
                (LinearLayout) sslWarningView.findViewById(ctx.getResources().getIdentifier(
                        "sailor_placeholder", "id", ctx.getPackageName()));
        // Unlike onReceivedSslError, a missing placeholder here abandons the dialog entirely.
        if (placeholder == null) {
            return;
        }

        // Each flag set in the error adds its own row, in a fixed order: untrusted, mismatch,
        // expired, not yet valid. Example: an error that is both untrusted and expired gets two
        // rows, untrusted first.
        if (error.hasError(SslError.SSL_UNTRUSTED)) {
            LinearLayout ssl_warning =
                    (LinearLayout) factory.inflate(ctx.getResources().getIdentifier("sailor_ssl_warning",
                            "layout", ctx.getPackageName()), null);

            // Returning here drops any rows already added, and no dialog appears.
            if (ssl_warning == null) {
                return;
            }

            ((TextView) ssl_warning.findViewById(ctx.getResources().getIdentifier("sailor_warning",
                    "id", ctx.getPackageName())))
                    .setText(ctx.getResources().getIdentifier("sailor_ssl_untrusted", "string",
                            ctx.getPackageName()));
            placeholder.addView(ssl_warning);
        }
        if (error.hasError(SslError.SSL_IDMISMATCH)) {
            LinearLayout ssl_warning =
                    (LinearLayout) factory.inflate(ctx.getResources().getIdentifier("sailor_ssl_warning",
                            "layout", ctx.getPackageName()), null);

            if (ssl_warning == null) {
                return;
            }

            ((TextView) ssl_warning.findViewById(ctx.getResources().getIdentifier("sailor_warning",
                    "id", ctx.getPackageName())))
                    .setText(ctx.getResources().getIdentifier("sailor_ssl_mismatch", "string",
                            ctx.getPackageName()));
            placeholder.addView(ssl_warning);
        }
        if (error.hasError(SslError.SSL_EXPIRED)) {
            LinearLayout ssl_warning =
                    (LinearLayout) factory.inflate(ctx.getResources().getIdentifier("sailor_ssl_warning",
                            "layout", ctx.getPackageName()), null);

            if (ssl_warning == null) {
                return;
            }

            ((TextView) ssl_warning.findViewById(ctx.getResources().getIdentifier("sailor_warning",
                    "id", ctx.getPackageName())))
                    .setText(ctx.getResources().getIdentifier("sailor_ssl_expired", "string",
                            ctx.getPackageName()));
            placeholder.addView(ssl_warning);
        }
        if (error.hasError(SslError.SSL_NOTYETVALID)) {
            LinearLayout ssl_warning =
                    (LinearLayout) factory.inflate(ctx.getResources().getIdentifier("sailor_ssl_warning",
                            "layout", ctx.getPackageName()), null);

            if (ssl_warning == null) {
                return;
            }

            ((TextView) ssl_warning.findViewById(ctx.getResources().getIdentifier("sailor_warning",
                    "id", ctx.getPackageName())))
                    .setText(ctx.getResources().getIdentifier("sailor_ssl_not_yet_valid", "string",
                            ctx.getPackageName()));
            placeholder.addView(ssl_warning);
        }

        // The fields are stored only once every row is built. CertificateClickListener can then
        // reopen this same warning from page info.
        sslHandler = handler;
        sslError = error;

        // The partially secure icon distinguishes this dialog from showCertificate's. The neutral
        // button opens page info with partial set to true, which links the two dialogs in a loop.
        new AlertDialog.Builder(ctx)
                .setTitle(
                        ctx.getResources().getIdentifier("sailor_ssl_certificate", "string",
                                ctx.getPackageName()))
                .setIcon(
                        ctx.getResources().getIdentifier(
                                "sailor_ic_dialog_browser_certificate_partially_secure", "drawable",
                                ctx.getPackageName()))
                .setView(sslWarningView)
                .setPositiveButton(
                        ctx.getResources().getIdentifier("sailor_common_ok", "string",
                                ctx.getPackageName()),
                        new SslWarningOkListener(this, view, handler, error))
                .setNeutralButton(
                        ctx.getResources().getIdentifier("sailor_page_info_view", "string",
                                ctx.getPackageName()), new CertificateViewListener(this, view))
                .setOnCancelListener(new SslWarningCancelListener(this, view, handler, error)).show();
    }

    /**
     * precheckSsl compares these exactly with the page host, so subdomains do not match. Example:
     * a.shahe.vendor.example does not equal shahe.vendor.example. A match only adds a debug log.
     * The result is the same true as for any other page that is not blank.
     */
    private String[] blackListHosts = new String[] {
            "webapp.cbs.vendor.example",
            "webapp.shahe.vendor.example",
            "uil.shahe.vendor.example",
            "webapp.static-cdn.example",
            "mic.static-cdn.example",
            "uil.cbs.vendor.example",
            "r2.mo.vendor.example",
            "t.cbs.vendor.example",
            "shahe.vendor.example"
    };


    /**
     * Compared as an exact string, so a URL with anything added to it is not treated as blank.
     */
    private String blankUrl = "about:blank";

    /**
     * Returns false only when the current URL equals about:blank. Every other URL returns true, as
     * does any exception raised while reading or parsing it, such as a null web view. So the
     * warning is suppressed only for the blank page.
     */
    public boolean precheckSsl(BdWebView aWebView, SslErrorHandler handler, SslError error) {
        try {
            if (TextUtils.equals(aWebView.getUrl(), blankUrl)) {
                return false;
            }

            String host = Uri.parse(aWebView.getUrl()).getHost();
            for (String str : blackListHosts) {
                if (TextUtils.equals(host, str)) {
                    // 黑名单同样需要用户确认
                    Logger2.debug("SSL precheck hit the black list");
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.error("SSL precheck exception!");
            return true;
        }
        return true;
    }

    /**
     * Shows the first security warning after precheckSsl allows it. The dialog offers continue,
     * view certificate and cancel. Dismissing it without a button cancels the handler. When no
     * dialog can be shown, this method neither proceeds nor cancels the handler.
     */
    @Override
    public void onReceivedSslError(BdWebView aWebView, final SslErrorHandler handler, SslError error) {
        try {
            // about:blank shows no ssl warning
            if (!precheckSsl(aWebView, handler, error)) {
                return;
            }
            
            Context ctx = aWebView.getContext();
            if (ctx != null) {

                LayoutInflater factory = LayoutInflater.from(ctx);

                // This is the sailor_ssl_warnings layout, which is separate from the certificate
                // view that showSslWarning builds on.
                View sslWarningView =
                        factory.inflate(ctx.getResources().getIdentifier("sailor_ssl_warnings", "layout",
                                ctx.getPackageName()), null);
                // If the layout or its placeholder cannot be found, the warning rows are skipped,
                // but the dialog is still shown below.
                LinearLayout placeholder = null;

                if (sslWarningView != null) {
                    placeholder =
                            (LinearLayout) sslWarningView.findViewById(ctx.getResources().getIdentifier(
                                    "sailor_placeholder", "id", ctx.getPackageName()));
                }

                // Rows follow the same flag order as in showSslWarning: untrusted, mismatch,
                // expired, not yet valid. Each flag that is set adds one row.
                if (error.hasError(SslError.SSL_UNTRUSTED)) {
                    LinearLayout ssl_warning =
                            (LinearLayout) factory.inflate(ctx.getResources().getIdentifier(
                                    "sailor_ssl_warning", "layout", ctx.getPackageName()), null);

                    if (ssl_warning != null) {
                        ((TextView) ssl_warning.findViewById(ctx.getResources().getIdentifier(
                                "sailor_warning", "id", ctx.getPackageName())))
                                .setText(ctx.getResources().getIdentifier("sailor_ssl_untrusted",
                                        "string", ctx.getPackageName()));
                    }

                    if (placeholder != null) {
                        placeholder.addView(ssl_warning);
                    }
                }
                if (error.hasError(SslError.SSL_IDMISMATCH)) {
                    LinearLayout ssl_warning =
                            (LinearLayout) factory.inflate(ctx.getResources().getIdentifier(
                                    "sailor_ssl_warning", "layout", ctx.getPackageName()), null);

                    if (ssl_warning != null) {
                        ((TextView) ssl_warning.findViewById(ctx.getResources().getIdentifier(
                                "sailor_warning", "id", ctx.getPackageName())))
                                .setText(ctx.getResources().getIdentifier("sailor_ssl_mismatch",
                                        "string", ctx.getPackageName()));
                    }

                    if (placeholder != null) {
                        placeholder.addView(ssl_warning);
                    }
                }
                if (error.hasError(SslError.SSL_EXPIRED)) {
                    LinearLayout ssl_warning =
                            (LinearLayout) factory.inflate(ctx.getResources().getIdentifier(
                                    "sailor_ssl_warning", "layout", ctx.getPackageName()), null);

                    if (ssl_warning != null) {
                        ((TextView) ssl_warning.findViewById(ctx.getResources().getIdentifier(
                                "sailor_warning", "id", ctx.getPackageName())))
                                .setText(ctx.getResources().getIdentifier("sailor_ssl_expired",
                                        "string", ctx.getPackageName()));
                    }

                    if (placeholder != null) {
                        placeholder.addView(ssl_warning);
                    }
                }
                if (error.hasError(SslError.SSL_NOTYETVALID)) {
                    LinearLayout ssl_warning =
                            (LinearLayout) factory.inflate(ctx.getResources().getIdentifier(
                                    "sailor_ssl_warning", "layout", ctx.getPackageName()), null);

                    if (ssl_warning != null) {
                        ((TextView) ssl_warning.findViewById(ctx.getResources().getIdentifier(
                                "sailor_warning", "id", ctx.getPackageName())))
                                .setText(ctx.getResources().getIdentifier("sailor_ssl_not_yet_valid",
                                        "string", ctx.getPackageName()));
                    }

                    if (placeholder != null) {
                        placeholder.addView(ssl_warning);
                    }
                }

                // The dialog is built only when the context is an Activity that ActivityUtils
                // reports as alive. A context of any other kind shows nothing.
                if (ctx instanceof Activity) {
                    if (ActivityUtils.isActivityAlive((Activity) ctx)) {
                        new AlertDialog.Builder(ctx)
                                .setTitle(
                                        ctx.getResources().getIdentifier("sailor_security_warning", "string",
                                                ctx.getPackageName()))
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setView(sslWarningView)
                                .setPositiveButton(
                                        ctx.getResources().getIdentifier("sailor_ssl_continue", "string",
                                                ctx.getPackageName()),
                                        new SslContinueListener(this, handler))
                                .setNeutralButton(
                                        ctx.getResources().getIdentifier("sailor_view_certificate",
                                                "string", ctx.getPackageName()),
                                        new SslViewCertificateListener(this, aWebView, handler, error))
                                .setNegativeButton(
                                        ctx.getResources().getIdentifier("sailor_common_cancel", "string",
                                                ctx.getPackageName()), new SslCancelButtonListener(this, handler))
                                .setOnCancelListener(new SslCancelListener(this, handler)).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and then swallowed, including one from a null web view or
            // context. No dialog appears and the handler is left as it was.
            e.printStackTrace();
        }

    }

    @Override
    public String getName() {
        return "SSL";
    }
}
