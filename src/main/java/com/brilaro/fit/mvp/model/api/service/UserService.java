/*
 * Retrofit declaration of the social HTTP endpoints: conversations, friends, rankings, relations,
 * profiles, challenge reviews and read receipts. Each method returns an RxJava Observable that
 * yields the server's BaseEntity wrapper, and Retrofit's RxJava adapter sends the request only on
 * subscription. Every argument, including those of POST calls, goes into the URL query string, and
 * paths resolve against the Retrofit base URL. Retrofit leaves out any @Query argument passed as
 * null, so one endpoint can serve calls that send different parameters.
 */
package com.brilaro.fit.mvp.model.api.service;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.ChallengeMessageResponse;
import com.brilaro.fit.entity.ConverMsg;
import com.brilaro.fit.entity.Conversation;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.entity.FriendSportResponse;
import com.brilaro.fit.entity.MessageResponse;
import com.brilaro.fit.entity.ReviewResponse;
import com.brilaro.fit.entity.User;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {
    /**
     * Page number and size are sent as strings, for example "1" and "20". Retrofit writes them
     * into the query as they are.
     */
    @GET("conversion/getConvMsg")
    Observable<BaseEntity<List<ConverMsg>>> getConversationMessages(
            @Query("token")     String token,
            @Query("cId")       String cId,
            @Query("pageNum")   String pageNum,
            @Query("pageSize")  String pageSize
    );
    /**
     * Here cId and mid are ints, which Retrofit turns into their decimal text. So cId 42 becomes
     * cId=42, just as the string form in getConversationMessages would.
     */
    @GET("conversion/getMoreMsg")
    Observable<BaseEntity<List<ConverMsg>>> getMoreConversationMessages(
            @Query("token")     String token,
            @Query("cId")       int cId,
            @Query("mid")       int mid,
            @Query("pageNum")   String pageNum,
            @Query("pageSize")  String pageSize
    );

    // =========================================================================
    // Friends
    // =========================================================================

    @GET("friend/getFriendList")
    Observable<BaseEntity<List<FriendResponse>>> getFriendPage(
            @Query("token")    String token,
            @Query("pageNum")  String pageNum,
            @Query("pageSize") String pageSize
    );

    /**
     * The result is an untyped BaseEntity. Callers get no typed payload and must read the wrapper
     * themselves.
     */
    @POST("conversion/create")
    Observable<BaseEntity> createConversation(
            @Query("token") String token,
            @Query("otherUserId")String otherUserId
    );
    /**
     * The search text is sent as the condition parameter and URL-encoded by Retrofit. The response
     * is a list of User entries.
     */
    @GET("user/findUser")
    Observable<BaseEntity<List<User>>> findUser(
            @Query("token") String token,
            @Query("condition") String condition
    );

    /** Page through the friends of the given user. */
    @GET("friend/getFriendList")
    Observable<BaseEntity<List<FriendResponse>>> getFriendListByUser(
            @Query("token") String token,
            @Query("userId") String userId,
            @Query("pageNum")  String pageNum,
            @Query("pageSize") String pageSize
    );

    // =========================================================================
    // Messages
    // =========================================================================
    @GET("conversion/getConversation")
    Observable<BaseEntity<List<Conversation>>> getConversations(
            @Query("token")    String token,
            @Query("pageNum")  String page,
            @Query("pageSize") String size
    );

    /** Send a chat message in a conversation. */
    @POST("conversion/sendMsg")
    Observable<BaseEntity> sendConversationMessage(
            @Query("token")       String token,
            @Query("cId")         String conversationId,
            @Query("content")     String content,
            @Query("IsCreated")   int isCreated,
            @Query("type")        String type,
            @Query("otherUserId") String friendId
    );

    /** Mark conversation messages as read. */
    @POST("conversion/msgRead")
    Observable<BaseEntity> markConversationMessagesRead(
            @Query("token") String token,
            @Query("ids")   String msgIds
    );

    /** Page through messages. */
    @GET("getMsg")
    Observable<BaseEntity<List<MessageResponse>>> getMessages(
            @Query("token")    String token,
            @Query("pageNum")  String page,
            @Query("pageSize") String size
    );

    /** Mark messages as read. */
    @POST("read")
    Observable<BaseEntity<Object>> markMessagesRead(
            @Query("token") String token,
            @Query("ids")   String jsonArrayIds
    );

    // =========================================================================
    // Friend comparison
    // =========================================================================

    /** Page through friends with their sport data. */
    @GET("friend/getFriendSportList")
    Observable<BaseEntity<List<FriendSportResponse>>> getFriendSportList(
            @Query("token")    String token,
            @Query("pageNum")  String page,
            @Query("pageSize") String size
    );

    /**
     * The timeZone string travels with the paging values, so the ranking is calculated for the
     * caller's zone.
     */
    @GET("friend/getStepRankSportList")
    Observable<BaseEntity<List<FriendSportResponse>>> getFriendStepRankList(
            @Query("token")    String token,
            @Query("timeZone") String timeZone,
            @Query("pageNum")  String page,
            @Query("pageSize") String size
    );

    /**
     * Unlike the friend ranking above, this one takes no page parameters.
     */
    @GET("friend/getMineStepRankSportList")
    Observable<BaseEntity<List<FriendSportResponse>>> getMineStepRankList(
            @Query("token")    String token,
            @Query("timeZone") String timeZone
    );

    // =========================================================================
    // Friend management
    // =========================================================================

    /** Relation list of a user by type (paginated). */
    @GET("friend/getRelationList")
    Observable<BaseEntity<List<FriendResponse>>> getRelationList(
            @Query("userId")   String userId,
            @Query("type")     String type,
            @Query("pageNum")  String page,
            @Query("pageSize") String size
    );

    /** Follow a user. */
    @GET("friend/focus")
    Observable<BaseEntity<Object>> followUser(
            @Query("token")    String token,
            @Query("userId") String friendUserId
    );

    /** Get user profile by userId. */
    @GET("user/getUserInfo")
    Observable<BaseEntity<UserBean>> getUserInfo(
            @Query("token"   ) String token,
            @Query("userId") String mineId
    );

    // =========================================================================
    // Friend reviews (challenge)
    // =========================================================================

    /** Get challenge reviews for a date range. */
    @GET("challenge/getReview")
    Observable<BaseEntity<List<ReviewResponse>>> getChallengeReviewsByDate(
            @Query("token")       String token,
            @Query("challengeId") String challengeId,
            @Query("fromDate")    String fromDate,
            @Query("toDate")      String toDate
    );

    /** Get challenge reviews paginated. */
    @GET("challenge/getReview")
    Observable<BaseEntity<List<ReviewResponse>>> getChallengeReviews(
            @Query("token")       String token,
            @Query("challengeId") String challengeId,
            @Query("pageNum")     String page,
            @Query("pageSize")    String size
    );

    // =========================================================================
    // Challenge notifications
    // =========================================================================

    @GET("challenge/getMsg")
    Observable<BaseEntity<List<ChallengeMessageResponse>>> getChallengeMessages(
            @Query("token")    String token,
            @Query("pageNum")  String page,
            @Query("pageSize") String size
    );

    /**
     * ids carries a JSON array of message ids as a single string. An example is "[3,7]", which is
     * URL-encoded into the query.
     */
    @POST("challenge/read")
    Observable<BaseEntity<Object>> markChallengeMessagesRead(
            @Query("token") String token,
            @Query("ids")   String jsonArrayIds
    );

    /**
     * This posts to the same "read" path as markMessagesRead but adds a type value. The server
     * tells the two kinds of read receipt apart by that extra parameter.
     */
    @POST("read")
    Observable<BaseEntity<Object>> markFriendComparisonMessagesRead(
            @Query("token") String token,
            @Query("type") String type,
            @Query("ids")      String jsonArrayIds
    );
    /**
     * This uses the challenge/read path of markChallengeMessagesRead, with an added type parameter
     * alongside the JSON id array.
     */
    @POST("challenge/read")
    Observable<BaseEntity<Object>> markChallengeMessagesReadByType(
            @Query("token")    String token,
            @Query("type") String type,
            @Query("ids")      String jsonArrayIds
    );
}
