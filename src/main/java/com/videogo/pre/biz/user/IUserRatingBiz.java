package com.videogo.pre.biz.user;

import unnamed.ObservableTask;

/**
 * 用户评分
 */
public interface IUserRatingBiz {

    /**
     * Submits a rating value of the given kind, emitting a Boolean result.
     */
    ObservableTask<Boolean> commitUserRating(int kind, int value);
}
