/*
 * Runs StatLbsClient operations on the looper it is given, choosing by message.what: 0 clears, 1
 * registers, 2 requests, 3 and 4 call g and j, and any other code goes to Handler's default
 * handling. Each sender must attach the obj type its case casts to.
 */
package com.tencent.stat.lbs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class LocationHandler extends Handler
{
  final StatLbsClient client;

  public LocationHandler(StatLbsClient client, Looper looper)
  {
    super(looper);

    this.client = client;
  }

  @Override
  public void handleMessage(Message message)
  {
    StatLbsClient.logger.d("LocationHandler>>handleMessage msg:" + message);
    switch (message.what)
    {
    case 0:
      StatLbsClearOption clearOption = (StatLbsClearOption)message.obj;
      this.client.clear(clearOption);
      return;
    case 1:
      JSONObject json = (JSONObject)message.obj;
      try
      {
        // get throws JSONException when "user" is missing, which is logged and skips register; opt
        // returns null for a missing "option", and that null is passed on.
        StatUser user = (StatUser)json.get("user");
        StatLbsRegisterOption registerOption = (StatLbsRegisterOption)json.opt("option");
        this.client.register(user, registerOption);
        return;
      }
      catch (JSONException e)
      {
        StatLbsClient.logger.w(e);
        return;
      }
    case 2:
      StatLbsRequestOption requestOption = (StatLbsRequestOption)message.obj;
      this.client.request(requestOption);
      return;
    case 3:
      this.client.g();
      return;
    case 4:
      this.client.j();
      return;
    default:
      super.handleMessage(message);
    }
  }
}
