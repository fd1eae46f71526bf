/*
 * Holds one search hit: its type, id, index and score, the matched Source, and its Highlight. The
 * fields and accessors keep leading-underscore names.
 */
package com.brinovio.icoachu.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class AnswerSearchResult {
	private String _type;
	private String _id;
	private String _index;
	
	private Source _source;
	private Highlight highlight; 
	private double _score;
	
	
	public void set_type(String _type) {
		this._type = _type;
	}
	public String get_type() {
		return _type;
	}
	/**
	 * The fastjson JSONField annotation on both accessors maps this property to the key "_source"
	 * explicitly when reading and writing JSON, while the other accessors rely on default naming.
	 */
	@JSONField(name = "_source" )
	public void set_source(Source _source) {
		this._source = _source;
	}
	
	@JSONField(name = "_source" )
	public Source get_source() {
		return _source;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String get_id() {
		return _id;
	}
	public void set_index(String _index) {
		this._index = _index;
	}
	public String get_index() {
		return _index;
	}
	public void set_score(double _score) {
		this._score = _score;
	}
	public double get_score() {
		return _score;
	}
	public void setHighlight(Highlight highlight) {
		this.highlight = highlight;
	}
	public Highlight getHighlight() {
		return highlight;
	}
	
}
