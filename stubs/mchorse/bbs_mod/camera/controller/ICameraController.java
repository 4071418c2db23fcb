/* Stand-in for the host (BBS mod): something that drives the camera. */
package mchorse.bbs_mod.camera.controller;

public interface ICameraController
{}
