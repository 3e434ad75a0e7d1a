// Small working replacement for CardStackView 2.x (swipe listener), written for this app's calls (TabHomeJiqiaoFragment).
package com.yuyakaido.android.cardstackview;

/**
 * Lacks the library's onCardAppeared and onCardDisappeared callbacks.
 */
public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();
}
