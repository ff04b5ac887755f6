/*
 * Declares submitting a user rating made of a kind and value.
 */
package com.videogo.pre.biz.user;

import rx.Observable;

/**
 * 用户评分
 */
public interface IUserRatingBiz {

    Observable<Boolean> commitUserRating(int kind, int value);
}
