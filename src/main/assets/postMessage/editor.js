/*
 * The editor pages (postMessage, read, readView): a title, a rich text body with pictures, a
 * recording and topics. The page talks to the app through the module object the bridge injects
 * (PAGE.module: "native", "reading" or "publish"): pictures and audio are uploaded by the app,
 * a tapped picture asks the app what to do, and webEditArticleCanPublished() posts the content
 * with getPublicInfo({publicType, ...}). publicType: 0 ready, 1 no content, 2 a picture is not
 * uploaded, 3 the audio is not uploaded, 4 title too long, 5 content too long, 6 no title,
 * 7 no topic, 8 no text, 9 nothing entered.
 */
(function () {
    var PAGE = window.PAGE || {};
    var TITLE_MAX = 50;
    var CONTENT_MAX = 5000;
    var images = {};      // imageId -> {imageId, imageType, imagePath, high, wide, imageStatue, imgContent}
    var audio = null;     // {audioPath, audioLength, uploaded}
    var topics = [];      // [{subjectID, subjectName}]
    var readLeadId = null;
    var seq = 0;

    function $(id) { return document.getElementById(id); }
    function bridge() { return window[PAGE.module]; }
    function call(name) {
        var m = bridge();
        if (!m || typeof m[name] !== 'function') { return undefined; }
        try {
            return m[name].apply(null, Array.prototype.slice.call(arguments, 1));
        } catch (e) {
            if (m.log) { try { m.log(String(e)); } catch (ignored) {} }
        }
    }
    function parse(value) {
        if (typeof value === 'string') {
            try { return JSON.parse(value); } catch (e) { return null; }
        }
        return value;
    }
    function first(value) {
        var v = parse(value);
        return Array.isArray(v) ? v[0] : v;
    }
    function text(key) { return (PAGE.text && PAGE.text[key]) || key; }
    function escapeHtml(s) {
        return String(s == null ? '' : s).replace(/[&<>"']/g, function (c) {
            return {'&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;', "'": '&#39;'}[c];
        });
    }

    // ---- topics ----
    function renderTopics() {
        var box = $('topics');
        box.innerHTML = '';
        topics.forEach(function (t, i) {
            var span = document.createElement('span');
            span.className = 'topic';
            span.innerHTML = '#' + escapeHtml(t.subjectName) + '<span class="del">\u00d7</span>';
            span.querySelector('.del').onclick = function () {
                topics.splice(i, 1);
                renderTopics();
                call('deleteTopic', topics.slice());
            };
            box.appendChild(span);
        });
    }
    function addTopics(list) {
        (list || []).forEach(function (t) {
            if (!t) { return; }
            var id = t.subjectID != null ? t.subjectID : t.id;
            var name = t.subjectName != null ? t.subjectName : t.name;
            for (var i = 0; i < topics.length; i++) {
                if (String(topics[i].subjectID) === String(id)) { return; }
            }
            topics.push({subjectID: id, subjectName: name});
        });
        renderTopics();
    }

    // ---- pictures ----
    function imageBox(info) {
        var box = document.createElement('div');
        box.className = 'img-box';
        box.contentEditable = 'false';
        box.setAttribute('data-image-id', info.imageId);
        box.innerHTML = '<img><div class="state"></div>';
        box.querySelector('img').src = info.imagePath;
        box.onclick = function () { clickImage(info.imageId); };
        return box;
    }
    function setImageState(id, statue) {
        var info = images[id];
        if (!info) { return; }
        info.imageStatue = statue;   // 0 uploaded, 1 uploading, 2 failed
        var box = document.querySelector('[data-image-id="' + id + '"]');
        if (!box) { return; }
        var state = box.querySelector('.state');
        state.style.display = statue === 0 ? 'none' : 'block';
        state.textContent = statue === 1 ? text('uploading') : text('uploadFailed');
        box.querySelector('img').src = info.imagePath;
    }
    function startImageUpload(id) {
        var info = images[id];
        setImageState(id, 1);
        call('upLoadImage', {
            imageId: info.imageId, imageType: info.imageType, imagePath: info.imagePath,
            isReading: 0, high: info.high, wide: info.wide
        }, function (res) {
            res = first(res) || {};
            if (res.imagePath) { info.imagePath = res.imagePath; }
            setImageState(id, 0);
        }, function () {
            setImageState(id, 2);
        });
    }
    function clickImage(id) {
        var info = images[id];
        if (!info) { return; }
        call('clickImage', {
            imageId: info.imageId, imageType: info.imageType, imagePath: info.imagePath,
            imageStatue: info.imageStatue, high: info.high, wide: info.wide
        }, function (res) {
            res = first(res) || {};
            if (res.operationType === 1) {
                startImageUpload(id);
            } else {
                var box = document.querySelector('[data-image-id="' + id + '"]');
                if (box) { box.parentNode.removeChild(box); }
                delete images[id];
            }
        });
    }
    function insertNode(node) {
        var editor = $('editor');
        var sel = window.getSelection();
        if (sel && sel.rangeCount && editor.contains(sel.getRangeAt(0).startContainer)) {
            var range = sel.getRangeAt(0);
            range.collapse(false);
            range.insertNode(node);
            range.setStartAfter(node);
            sel.removeAllRanges();
            sel.addRange(range);
        } else {
            editor.appendChild(node);
        }
    }
    function addImage(p, uploaded) {
        var id = p.imageId || ('img' + (++seq));
        var info = {
            imageId: id, imageType: p.imageType || '', imagePath: p.imagePath || p.url || p.readPicUrl,
            high: p.high || p.readPicHeight || 0, wide: p.wide || p.readPicWidth || 0,
            imgContent: p.imgContent || '', imageStatue: uploaded ? 0 : 1
        };
        images[id] = info;
        insertNode(imageBox(info));
        insertNode(document.createElement('p'));
        if (uploaded) { setImageState(id, 0); } else { startImageUpload(id); }
    }

    // ---- audio ----
    function renderAudio() {
        var box = $('audio');
        if (!audio) { box.style.display = 'none'; return; }
        box.style.display = 'block';
        box.textContent = '\u266a ' + audio.audioLength + '" ' + (audio.uploaded ? '' : text('uploading'));
    }

    // ---- content ----
    function collect() {
        var editor = $('editor');
        var title = ($('title') && $('title').value || '').trim();
        var content = (editor.innerText || editor.textContent || '').trim();
        var imgList = [];
        var pending = false;
        Array.prototype.forEach.call(editor.querySelectorAll('[data-image-id]'), function (box) {
            var info = images[box.getAttribute('data-image-id')];
            if (!info) { return; }
            if (info.imageStatue !== 0) { pending = true; }
            imgList.push({imageId: info.imageId, url: info.imagePath, imagePath: info.imagePath,
                wide: info.wide, high: info.high, imgContent: info.imgContent});
        });
        var type = 0;
        if (!title && !content && imgList.length === 0 && !audio && topics.length === 0) {
            type = 9;
        } else if (pending) {
            type = 2;
        } else if (audio && !audio.uploaded) {
            type = 3;
        } else if (PAGE.hasTitle && !title) {
            type = 6;
        } else if (title.length > TITLE_MAX) {
            type = 4;
        } else if (!content && imgList.length === 0 && !audio) {
            type = 1;
        } else if (PAGE.needText && !content) {
            type = 8;
        } else if (content.length > CONTENT_MAX) {
            type = 5;
        } else if (PAGE.needTopic && topics.length === 0) {
            type = 7;
        }
        var ids = topics.map(function (t) { return t.subjectID; });
        var info = {
            publicType: type,
            title: title,
            content: content,
            htmlStyle: editor.innerHTML,
            htmlStyleAll: document.documentElement.outerHTML,
            imgList: imgList,
            imgUrls: imgList.map(function (i) { return i.url; }).join(','),
            topicIdList: ids,
            topicIds: ids.join(','),
            topicList: topics.slice(),
            audioUrl: audio ? audio.audioPath : '',
            audioLength: audio ? audio.audioLength : 0
        };
        if (readLeadId != null) { info.readLeadId = readLeadId; }
        return info;
    }

    // ---- called by the app ----
    window.webEditArticleCanPublished = function () {
        call('getPublicInfo', collect());
    };
    window.initDraftStyle = function (json) {
        var d = first(json);
        if (!d) { return; }
        if ($('title')) { $('title').value = d.title || d.readTitle || ''; }
        var editor = $('editor');
        editor.innerHTML = d.htmlStyle || escapeHtml(d.content || d.readContent || '');
        // Pictures of the draft are uploaded already; their boxes get their handlers again.
        var list = d.imgList || d.pictureList || [];
        list.forEach(function (p) {
            var id = p.imageId || ('img' + (++seq));
            images[id] = {imageId: id, imageType: p.imageType || '', imagePath: p.url || p.imagePath || p.readPicUrl,
                high: p.high || p.readPicHeight || 0, wide: p.wide || p.readPicWidth || 0,
                imgContent: p.imgContent || '', imageStatue: 0};
        });
        Array.prototype.forEach.call(editor.querySelectorAll('[data-image-id]'), function (box) {
            var id = box.getAttribute('data-image-id');
            if (!images[id]) {
                var img = box.querySelector('img');
                images[id] = {imageId: id, imageType: '', imagePath: img ? img.getAttribute('src') : '',
                    high: 0, wide: 0, imgContent: '', imageStatue: 0};
            }
            box.onclick = function () { clickImage(id); };
            setImageState(id, 0);
        });
        if (d.audioUrl) {
            audio = {audioPath: d.audioUrl, audioLength: d.audioLength || 0, uploaded: true};
            renderAudio();
        }
        addTopics(d.topicList || d.subjectList || []);
    };
    window.initDraftStyleList = function (leadId) {
        readLeadId = leadId;
    };
    window.initEditorSubject = function (json) {
        var d = parse(json);
        addTopics(Array.isArray(d) ? d : [d]);
    };
    window.insertTopic = function (json) {
        var d = parse(json);
        addTopics(Array.isArray(d) ? d : [d]);
    };
    window.addLine = function () {
        insertNode(document.createElement('hr'));
        insertNode(document.createElement('p'));
    };
    window.editFont = function (json) {
        var f = first(json) || {};
        $('editor').focus();
        var want = {bold: f.isBold, italic: f.isItalic, underline: f.underline, strikeThrough: f.strikethrough};
        Object.keys(want).forEach(function (cmd) {
            var on = String(want[cmd]) === '1' || want[cmd] === true;
            if (document.queryCommandState(cmd) !== on) { document.execCommand(cmd, false, null); }
        });
        var size = parseInt(f.wordFont, 10) || 0;
        document.execCommand('formatBlock', false, size >= 2 && size <= 5 ? 'h' + (6 - size) : 'p');
    };
    window.uploadPhoto = function (json) {
        var list = parse(json) || [];
        (Array.isArray(list) ? list : [list]).forEach(function (p) { addImage(p, false); });
    };
    window.uploadAudio = function (json) {
        var a = first(json);
        if (!a) { return; }
        audio = {audioPath: a.audioPath, audioLength: a.audioLength || 0, uploaded: false};
        renderAudio();
        call('upLoadAudio', {audioPath: a.audioPath, audioLength: audio.audioLength}, function (res) {
            res = first(res) || {};
            audio.audioPath = res.audioPath || audio.audioPath;
            audio.audioLength = res.audioLength || audio.audioLength;
            audio.uploaded = true;
            renderAudio();
        }, function () {
            audio = null;
            renderAudio();
        });
    };

    window.addEventListener('load', function () {
        var editor = $('editor');
        editor.setAttribute('data-placeholder', text('contentHint'));
        if ($('title')) { $('title').placeholder = text('titleHint'); }
        editor.addEventListener('focus', function () { call('showToolView'); });
        if ($('title')) { $('title').addEventListener('focus', function () { call('hideToolView'); }); }
        editor.addEventListener('click', function () { call('clearAllSelectedStates'); });
        renderAudio();
    });
})();
