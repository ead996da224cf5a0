/*
 * Sends follow and unfollow commands for topics and users through the app's "cmd" CommandService
 * component. Each method puts the given id into its own request type. It sends the request with
 * sendCmdSecure, using that action's command and the flags true and false. A matching reply
 * handler keeps the id for local database work and forwards the outcome to the listener, which may
 * be null, since every handler checks it.
 */
package la.jiangzhi.jz.ui.social;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.CommandService;
import la.jiangzhi.jz.f.a.account.SignUserRequest;
import la.jiangzhi.jz.f.a.account.UserIdRequest;
import la.jiangzhi.jz.f.a.follow.TopicIdRequest;
import la.jiangzhi.jz.f.a.follow.TopicRefRequest;
import la.jiangzhi.jz.net.Command;

public class FollowActions {

    public static void addFollowTopic(int topicId , FeedActionListener listener){
        TopicIdRequest request = new TopicIdRequest() ;
        request.topicId = topicId ;
        // The service is fetched on each call rather than cached. Either cast throws
        // ClassCastException if the app interface or the "cmd" component is of another type.
        CommandService service = (CommandService) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("cmd");
        // The handler keeps topicId so that it can pair the id with the reply's followTime when it
        // stores the follow relation.
        service.sendCmdSecure(Command.CMD_ADD_FOLLOW_TOPIC, request, true, false ,
                new AddFollowTopicCallback(topicId , listener)) ;
    }

    public static void delFollowTopic(int topicId , FeedActionListener listener){
        // Unfollowing a topic uses TopicRefRequest rather than the TopicIdRequest of
        // addFollowTopic, but it carries the same topicId.
        TopicRefRequest request = new TopicRefRequest() ;
        request.topicId = topicId ;
        CommandService service = (CommandService) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("cmd");
        service.sendCmdSecure(Command.CMD_DEL_FOLLOW_TOPIC , request , true , false,
                new DelFollowTopicCallback(topicId , listener)) ;
    }

    public static void addFollowUser(int userId , FeedActionListener listener){
        UserIdRequest request = new UserIdRequest() ;
        request.userId = userId ;
        CommandService service = (CommandService) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("cmd");
        service.sendCmdSecure(Command.CMD_ADD_FOLLOW_USER , request , true , false ,
                new AddFollowUserCallback(userId , listener)) ;
    }

    public static void delFollowUser(int userId , FeedActionListener listener){
        // Unfollowing a user uses SignUserRequest. After a reply with a body, its handler runs a
        // DbTasks query with this userId.
        SignUserRequest request = new SignUserRequest() ;
        request.userId = userId ;
        CommandService service = (CommandService) ((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("cmd");
        service.sendCmdSecure(Command.CMD_DEL_FOLLOW_USER , request , true , false ,
                new DelFollowUserCallback(userId , listener)) ;
    }
}
