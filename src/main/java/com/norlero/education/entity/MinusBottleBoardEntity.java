package com.norlero.education.entity;

/**
 * 瓶子类型 减号1
 */
public class MinusBottleBoardEntity {

}
