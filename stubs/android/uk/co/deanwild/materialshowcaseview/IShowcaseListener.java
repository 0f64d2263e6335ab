/*
 * Stand-in for the MaterialShowcaseView library (not served by any registry): callbacks for one
 * showcase, when it appears and when the user dismisses it.
 */
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
