// Stands in for the Umeng update SDK's update description (not served); the stand-in never has
// one to give.
package com.umeng.update;

public class UpdateResponse {
}
