package com.jalrano.app.data.model.bb;

/**
 * The answer to a search by key: the same shape as the answer to a new post.
 */
public class SearchBillBoardResponse extends PostBillBoardResponse {
}
