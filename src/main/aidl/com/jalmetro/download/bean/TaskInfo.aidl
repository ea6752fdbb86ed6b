package com.jalmetro.download.bean;

parcelable TaskInfo;
