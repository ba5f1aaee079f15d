/*
 * Handles conversation messages: sending one, loading pages of a conversation, and reporting
 * incoming unread messages to the server. Both loaders share one path. A map step flags each
 * message sent by MyApplication.userId with item type 1, and the handler posts either the list or
 * the server's msg text. On success, readMsg collects the unread incoming ids on an io thread and
 * hands them to the String overload of setMsgReadToServer, whose outcome reaches no LiveData.
 */
package com.brilaro.fit.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.ConverMsg;
import com.brilaro.fit.mvp.model.api.service.UserService;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.bean.Resource;

import dagger.hilt.android.lifecycle.HiltViewModel;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

@HiltViewModel
public class MsgViewModel extends DataViewModel {

    @Inject
    public  MsgViewModel(@NonNull Application application, BaseModel model) {
        super(application,model);
    }

    /**
     * friendId is sent as a decimal string, and content, type and userName are passed unchanged.
     * The argument after type is always the string "0".
     */
    public LiveData<Resource<BaseEntity>> sendMsg(String token, int friendId, int type, String content,String userName) {
        final MutableLiveData<Resource<BaseEntity>> result = new MutableLiveData();


        getRetrofitService(UserService.class)
                .sendConversationMessage(token,friendId+"",content,type,"0",userName)
                .retryWhen(new RetryWithDelay(1, 2))
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(inviteCodeResponses -> {
                    handleSendMsgResult(result, inviteCodeResponses);
                }, throwable -> {
                    handleSendMsgError(result, throwable);
                });
        return result;
    }

    private static void handleSendMsgError(MutableLiveData<Resource<BaseEntity>> result, Throwable inviteCodeResponses) throws Exception {
        result.setValue(Resource.failure(inviteCodeResponses.getMessage()));
    }

    /**
     * The whole entity is posted as success without checking isSuccess, so callers must read its
     * code themselves.
     */
    private static void handleSendMsgResult(MutableLiveData<Resource<BaseEntity>> result, BaseEntity inviteCodeResponses) throws Exception {
        result.setValue(Resource.success(inviteCodeResponses));
    }

    /**
     * start and size are sent as ints and the time bounds as decimal strings. RetryWithDelay(1, 3)
     * retries once, three seconds after an error.
     */
    public LiveData<Resource<List<ConverMsg>>> getMoreConMsg(String token, int start, int size, int startTime, int endTime) {
        final MutableLiveData<Resource<List<ConverMsg>>> result = new MutableLiveData();


        getRetrofitService(UserService.class)
                .getMoreConversationMessages(token,start, size,startTime+"",endTime+"")
                .compose(ReactiveExecutor.applySchedulers())
                .retryWhen(new RetryWithDelay(1, 3))
                .map(baseEntity -> {
                    // Messages whose fromUserId equals MyApplication.userId get item type 1, and
                    // the rest keep their own type. A null data list makes the loop throw, and
                    // that error reaches handleMoreMsgError as Resource.error.
                    List<ConverMsg> list= (List<ConverMsg>) baseEntity.getData();
                    for (ConverMsg note : list) {
                        if(MyApplication.userId.equals(note.getFromUserId())){
                            note.setItemType(1);
                        }
                    }
                    baseEntity.setData(list);
                    return baseEntity;
                })
                .subscribe(inviteCodeResponses -> {
                    handleMoreMsgResult(result,token, inviteCodeResponses);
                }, throwable -> {
                    handleMoreMsgError(result, throwable);
                });

        return result;
    }

    private static void handleMoreMsgError(MutableLiveData<Resource<List<ConverMsg>>> result, Throwable inviteCodeResponses) throws Exception {
        result.setValue(Resource.error(inviteCodeResponses));
    }

    private void handleMoreMsgResult(MutableLiveData<Resource<List<ConverMsg>>> result,String token, BaseEntity inviteCodeResponses) throws Exception {
        if(inviteCodeResponses.isSuccess()){
            LogUtil.logHard(" 返回数据："+inviteCodeResponses.getData());
            result.setValue(Resource.success((List<ConverMsg>)inviteCodeResponses.getData()));

            // Marking starts after the list is posted and works on the same list object, which it
            // only reads.
            readMsg(token,(List<ConverMsg>)inviteCodeResponses.getData());
        }else{
            // A failure carries the server's msg text, not the code that the friend view models
            // pass on.
            result.setValue(Resource.failure(inviteCodeResponses.getMsg()));
        }
    }

    /**
     * Observable.just moves the scan onto an io thread. list and converMsgs are the same object.
     */
    public void readMsg(String token,  List<ConverMsg> list) {
        Observable.just(list)
                .subscribeOn(Schedulers.io())
                .subscribe(converMsgs -> {
                    markMsgsRead(list, token, converMsgs);
                });


    }

    private void markMsgsRead(List<ConverMsg> list, String token, List<ConverMsg> converMsgs) throws Exception {
        // Only unread messages addressed to the current user qualify. Their ids are joined with a
        // trailing comma, so ids 5 and 9 give "5,9,". If none qualify, no request is sent.
        String msgIds="";
        for (ConverMsg msg: list) {
            if(msg.getRead()==0&&msg.getToUserId().equals(MyApplication.userId)){
                msgIds=msgIds+msg.getId()+",";
            }
        }
        if(!"".equals(msgIds))
            setMsgReadToServer(token,msgIds);
    }

    /**
     * This overload loads a conversation page by toUserId, page and pageSize. It flags the user's
     * own messages the same way getMoreConMsg does, and on success marks the unread incoming ones
     * through readMsg.
     */
    public LiveData<Resource<List<ConverMsg>>> setMsgReadToServer(String token, int toUserId,int page,int pageSize) {
        final MutableLiveData<Resource<List<ConverMsg>>> result = new MutableLiveData();


        getRetrofitService(UserService.class)
                .getConversationMessages(token,toUserId+"",page+"",pageSize+"")
                .compose(ReactiveExecutor.applySchedulers())
                .retryWhen(new RetryWithDelay(1, 3))
                .map(baseEntity -> {
                    List<ConverMsg> list= (List<ConverMsg>) baseEntity.getData();
                    for (ConverMsg note : list) {
                        if(MyApplication.userId.equals(note.getFromUserId())){
                            note.setItemType(1);
                        }

                    }
                    baseEntity.setData(list);
                    return baseEntity;
                })
                .subscribe(inviteCodeResponses -> {
                    handleReadMsgResult(result,token, inviteCodeResponses);
                }, throwable -> {
                    handleReadMsgError(result, throwable);
                });

        return result;
    }

    private static void handleReadMsgError(MutableLiveData<Resource<List<ConverMsg>>> result, Throwable inviteCodeResponses) throws Exception {
        result.setValue(Resource.error(inviteCodeResponses));
    }

    private void handleReadMsgResult(MutableLiveData<Resource<List<ConverMsg>>> result,String token, BaseEntity inviteCodeResponses) throws Exception {
        if(inviteCodeResponses.isSuccess()){

            result.setValue(Resource.success((List<ConverMsg>)inviteCodeResponses.getData()));

            readMsg(token, (List<ConverMsg>) inviteCodeResponses.getData());
        }else{
            result.setValue(Resource.failure(inviteCodeResponses.getMsg()));
        }
    }

    /**
     * This is called from the io thread that readMsg sets up. Both outcomes go to empty handlers,
     * so nothing is posted.
     */
    public void setMsgReadToServer(String token, String  msgIds) {
        getRetrofitService(UserService.class)
                .markConversationMessagesRead(token,msgIds)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(inviteCodeResponses -> {
                    onMsgReadAck(inviteCodeResponses);
                }, MsgViewModel::onMsgReadAckError);

    }

    private static void onMsgReadAckError(Throwable violation) throws Exception {

    }

    private static void onMsgReadAck(BaseEntity baseEntity) throws Exception {

    }

}
