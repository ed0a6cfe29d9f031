/*
 * Tracks open activities in one process-wide stack: callers push and remove them, and finishAll or
 * finishAbove pop and finish them from the top down. getInstance creates the stack lazily. Both
 * finish methods can reset the instance to null, so the next getInstance starts with a new, empty
 * stack.
 */
package unnamed;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack
{
	private static ActivityStack instance = null;

	private Stack<Activity>	activities	= null;

	private ActivityStack ()
	{
		activities = new Stack<Activity>();
	}

	public static ActivityStack getInstance()
	{
		if ( instance == null )
		{
			instance = new ActivityStack();
		}
        
		return instance;
	}

	/**
	 * 压入 activity 引用
	 */
	public void pushActivity( Activity activity )
	{
		activities.push( activity );
	}

	
	/**
	 * 指定移除某个activity
	 */
	public void removeActivity( Activity activity )
	{
		// Matches by reference (==), not by equals, so only the exact instance that was pushed is
		// removed.
		for( int i = 0; i < activities.size(); i++ )
		{
			if( activities.get( i ) == activity )
			{
				activities.remove( i );
			}
		}
	}

	/**
	 * 强制 finish 所有的 activity ，并且把单例置空。。
	 */
	public void finishAll()
	{
		while ( activities.size() > 0 )
		{
			// Pops from the top, so activities finish newest first and the root finishes last.
			Activity _activity = activities.pop();
			_activity.finish();
		}
		instance = null;
	}

	public Activity getRootActivity(){
		// Index 0 is the earliest pushed activity still held. On an empty stack, get throws
		// ArrayIndexOutOfBoundsException.
		return activities.get(0);
	}
	
	/**
	 * 返回某一类Activity在栈中的位置，如果没有此类的Activity，则返回-1，用完整的类名字符串表示
	 */
	public int indexOfActivity(String activityName){
		// Searches from the root upward and returns the first match. getClass().getName() gives
		// the binary name, so a nested class reads like "a.B$C".
		int index = -1;
		for(int i=0;i<activities.size();i++){
			Activity activity = activities.get(i);
			if(activity.getClass().getName().equals(activityName)){
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * 结束指定下标以上的Activity，下标如果是0，就是结束除了根Activity的其它所有Activity
	 */
	public void finishAbove(int index){
		// Keeps index + 1 activities. With five held and index 1, three are popped and finished,
		// leaving positions 0 and 1. Index -1, which indexOfActivity returns when nothing matches,
		// finishes every activity and resets the instance.
		while ( activities.size() > index + 1 )
		{
			Activity _activity = activities.pop();
			_activity.finish();
		}
		
		if(activities.size() == 0){
			instance = null;
		}
	}
}
